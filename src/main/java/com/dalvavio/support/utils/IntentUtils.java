/*
 * Starts activities from a target class, copying a non-null extras bundle into the intent first;
 * the variants add a request code, extra flags or a custom transition.
 */
package com.dalvavio.support.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvavio.support.R;

/** Starts the app's screens. */
public class IntentUtils {
    /** The slide in from the right and out to the left of a screen change. */
    public static final int ENTER_ANIM = R.anim.push_left_in;
    public static final int EXIT_ANIM = R.anim.push_left_out;

    public static void startActivity(Context context, Class<?> target) {
        // A null bundle means no extras are copied.
        startActivity(context, target, null);
    }

    public static void startActivity(Context context, Class<?> target, Bundle extras) {
        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> target, int requestCode, Bundle extras) {
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityWithFlags(Activity activity, Class<?> target, Bundle extras, int flags) {
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // addFlags combines these with the flags already on the intent instead of replacing them.
        intent.addFlags(flags);
        activity.startActivity(intent);
    }

    public static void startActivityWithAnim(Activity activity, Intent intent, int enterAnim, int exitAnim) {
        activity.startActivity(intent);
        // The transition has to be set right after startActivity to apply to that change, e.g.
        // ENTER_ANIM and EXIT_ANIM for the slide.
        activity.overridePendingTransition(enterAnim, exitAnim);
    }
}
