/*
 * Adds a touch switch to the support ViewPager: while scrollable is false, both touch hooks return
 * false without calling the parent, so swipes are neither intercepted nor turned into page
 * changes.
 */
package com.dalvavio.customer.ui.widget.discover;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BaseViewPager extends ViewPager {
    /**
     * Starts true, so the pager behaves like a plain ViewPager until it is disabled.
     */
    private boolean scrollable = true;

    public BaseViewPager(Context context) {
        super(context);

    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * 设置是否可以滚动，true 为可以滚动，默认是可以滚动的
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable ? super.onTouchEvent(ev) : false;
    }
}
