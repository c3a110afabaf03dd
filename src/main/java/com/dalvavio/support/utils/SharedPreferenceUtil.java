/*
 * Reads and writes strings and booleans in one private preferences file held in a static field.
 */
package com.dalvavio.support.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences file; MNJLibraryInitializer opens it at start.
 */
public class SharedPreferenceUtil {
    private static SharedPreferences preferences;

    /**
     * Must run before any other method here, which otherwise meets a null preferences field.
     */
    public static void init(Context context) {
        preferences = context.getSharedPreferences("mnj_preferences", Context.MODE_PRIVATE);
    }

    public static void setPrefString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public static String getPrefString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void setPrefBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void removePref(String key) {
        preferences.edit().remove(key).apply();
    }

    public static boolean getPrefBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
