/*
 * A ViewPager whose only addition is setCurrentPage, which passes the page index and smooth-scroll
 * flag straight to setCurrentItem; both constructors just pass through to the pager.
 */
package com.dalvavio.support.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The month pager of CalendarActivity. */
public class CalendarViewPager extends ViewPager {

    public CalendarViewPager(Context context) {
        super(context);
    }

    public CalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentPage(int page, boolean smoothScroll) {
        setCurrentItem(page, smoothScroll);
    }
}
