package com.dalvavio.support.utils.transitionIntentUtil;

import android.app.Activity;

/** The fade in and out of screens that use a transition. */
public class TransitionHelper {

    public static void startEnter(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void finishWithExit(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
