/*
 * A FrameLayout that measures itself normally, then checks that it is at least as tall as its
 * view_pager child plus its bottom_bar child. If it is shorter, it measures itself again with an
 * exact height equal to that sum. Both children must be in the inflated layout, because their
 * measured heights are read directly.
 */
package com.dalvavio.support.ui.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dalvavio.support.R;

public class CalendarFrameLayout extends FrameLayout {
    public CalendarFrameLayout(Context context) {
        super(context);
    }

    public CalendarFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass gives the children the measured heights that are read below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int newHeightMeasureSpec = heightMeasureSpec;
        int actualHeight = getMeasuredHeight();

        View viewPager = findViewById(R.id.view_pager);
        View bottomBar = findViewById(R.id.bottom_bar);

        int viewHeight = viewPager.getMeasuredHeight();
        int bottomHeight = bottomBar.getMeasuredHeight();

        // Grow to fit the pager and the bottom bar if the measured height is too small
        int expectedHeight = viewHeight + bottomHeight;
        if (actualHeight < expectedHeight) {
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(expectedHeight, MeasureSpec.EXACTLY);
            // This is the second pass with an EXACTLY spec. For example, a 400 px pager and a 50
            // px bar after a 420 px first result give a 450 px height.
            super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
        }
    }
}
