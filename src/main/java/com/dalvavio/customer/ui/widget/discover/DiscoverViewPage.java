/*
 * Outside the layout editor, forces this MnjViewPager to the full screen width and a height of 58%
 * of that width, passing both to the parent as EXACTLY specs; in edit mode the given specs pass
 * through unchanged.
 */
package com.dalvavio.customer.ui.widget.discover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalvavio.support.ui.widget.MnjViewPager;
import com.dalvavio.support.utils.DensityUtils;

public class DiscoverViewPage extends MnjViewPager {
    public DiscoverViewPage(Context context) {
        super(context);
    }

    public DiscoverViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(!isInEditMode()) {
            int screenWidth = DensityUtils.getScreenWidth(getContext());
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
            // The cast truncates: a 1080 px screen gives 626.4, so 626 px.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (screenWidth * 0.58), View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
