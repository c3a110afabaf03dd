package com.umeng.analytics;

import android.content.Context;

/** Stand-in for Umeng analytics (the SDK is not served): records nothing. */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    /** Page start, as the fragments call it. */
    public static void a(String page) {
    }

    /** Page end, as the fragments call it. */
    public static void b(String page) {
    }

    public static void onProfileSignIn(String id) {
    }

    public static void onProfileSignOff() {
    }

    /** An event, as the pay screens call it. */
    public static void c(Context context, String event) {
    }
}
