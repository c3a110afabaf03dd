package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the Baidu map SDK's initializer (the SDK is not served): nothing to set up. */
public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
