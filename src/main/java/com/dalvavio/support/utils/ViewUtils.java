package com.dalvavio.support.utils;

import android.view.View;

/** View lookups without casts at the caller. */
public class ViewUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
