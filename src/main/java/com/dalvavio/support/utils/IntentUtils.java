package com.dalvavio.support.utils;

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
}
