/*
 * Tracks open activities in a stack. Screens add themselves, finishActivity removes and finishes
 * one, and AppExit finishes them all.
 */
package com.dalvavio.support.manager;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Keeps the activities that are open, so that the app can close them all when it exits.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // Duplicates are not checked, and remove drops only the first copy.
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // An activity that is already finishing is only dropped from the stack, not finished a
            // second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        // Iterates over a copy because finishActivity removes entries from activityStack while the
        // loop runs.
        for (Activity activity : new Stack<Activity>() {{ addAll(activityStack); }}) {
            finishActivity(activity);
        }
        activityStack.clear();
    }

    public void AppExit(Context context) {
        finishAllActivity();
    }
}
