/*
 * Forces the layout to the full screen width and a height of 0.194 of that width, ignoring the
 * parent's constraints, except in the layout editor.
 */
package com.dalvavio.customer.ui.widget.discover;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalvavio.support.utils.DensityUtils;

public class DiscoverLabel extends LinearLayout {

    public DiscoverLabel(Context context) {
        super(context);
    }

    public DiscoverLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isInEditMode()) {
            int screenWidth = DensityUtils.getScreenWidth(getContext());
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY);
            // E.g. a 1080 px wide screen gives 1080 × 209 px, since 1080 × 0.194 = 209.52 is
            // truncated by the int cast.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (screenWidth * 0.194), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
