package com.dalvavio.support.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Starts the app's screens. */
public class IntentUtils {

    public static void startActivity(Context context, Class<?> target) {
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
}
