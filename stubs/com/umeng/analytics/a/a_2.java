package com.umeng.analytics.a;

import android.content.Context;

import java.util.Map;

/** Stand-in for Umeng analytics' page statistics (the SDK is not served): records nothing. */
public class a_2 {
    public static void a(Context context, String page, Map<String, Object> properties) {
    }
}
