package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for GrowingIO's instrumentation marker (the SDK is not served): marks a method whose
 * calls are reported to VdsAgent; it changes nothing.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
