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

    /** An event (onEvent), as the chat calls it. */
    public static void c(Context context, String event) {
    }

    public static void onProfileSignIn(String id) {
    }

    public static void onProfileSignOff() {
    }
}
