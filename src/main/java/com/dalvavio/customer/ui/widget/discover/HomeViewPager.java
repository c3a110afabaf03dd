/*
 * Reports each intercept decision of a pager: after the parent class decides, a non-null listener
 * receives an "onInterceptTouchEvent" event carrying the MotionEvent and that decision, and the
 * decision is returned unchanged.
 */
package com.dalvavio.customer.ui.widget.discover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dalvavio.support.ui.DebugLogger;
import com.dalvavio.support.ui.widget.MnjViewPager;

public class HomeViewPager extends MnjViewPager {

    public DebugLogger listener;

    public HomeViewPager(Context context) {
        super(context);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = super.onInterceptTouchEvent(ev);
        if (listener != null) {
            listener.onEvent("onInterceptTouchEvent", new TouchEvent(ev, result));
        }
        return result;
    }

    /**
     * Inner, non-static class, so each instance also refers to its pager; it pairs the MotionEvent
     * it was given with whether the pager intercepted it.
     */
    public class TouchEvent {
        public MotionEvent event;
        public boolean intercepted;

        public TouchEvent(MotionEvent event, boolean intercepted) {
            this.event = event;
            this.intercepted = intercepted;
        }
    }
}
