package com.dalvavio.support.ui.widget;

import android.view.MotionEvent;

/** Lets a screen veto a container's interception of a touch: false keeps it from intercepting. */
public interface TouchInterceptor {
    boolean interceptTouchEvent(MotionEvent event);
}
