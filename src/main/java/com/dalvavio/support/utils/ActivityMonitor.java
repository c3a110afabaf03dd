package com.dalvavio.support.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Debug builds only: counts the live screens of each class and logs their life cycle, so that a
 * screen that is never destroyed shows up in the log.
 */
public class ActivityMonitor {
    private static final String TAG = "ActivityMonitor";
    private static ActivityMonitor instance;

    private final Map<String, Integer> live = new LinkedHashMap<String, Integer>();

    public static synchronized ActivityMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityMonitor();
        }
        return instance;
    }

    public void onCreate(Activity activity) {
        count(activity, 1);
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "resume " + activity.getClass().getSimpleName() + ", live: " + live);
    }

    public void onDestroy(Activity activity) {
        count(activity, -1);
    }

    private void count(Activity activity, int delta) {
        String name = activity.getClass().getSimpleName();
        Integer n = live.get(name);
        live.put(name, (n == null ? 0 : n) + delta);
        Log.d(TAG, (delta > 0 ? "create " : "destroy ") + name + ", live: " + live);
    }
}
