/*
 * Measures a two-column area picker at a fixed size. Both columns are sized from the screen width,
 * not from the parent's width spec, and the layout reports screen width by 360dp. Child placement
 * is left to LinearLayout.
 */
package com.dalvavio.customer.ui.widget.beautician;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvavio.support.utils.DensityUtils;

public class AreaFilterLinearLayout extends LinearLayout {
    public AreaFilterLinearLayout(Context context) {
        super(context);
    }

    public AreaFilterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AreaFilterLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Left column takes a quarter of the screen width, right column the rest; fixed 360dp height.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View left = getChildAt(0);
        final int w = DensityUtils.getScreenWidth(getContext());
        // Needs at least two children. Both children receive the incoming height spec. For
        // example, a 1080px screen gives the left column 270px and the right column 810px.
        left.measure(MeasureSpec.makeMeasureSpec((int) (w * 0.25), MeasureSpec.EXACTLY), heightMeasureSpec);
        View right = getChildAt(1);
        right.measure(MeasureSpec.makeMeasureSpec((int) (w * 0.75), MeasureSpec.EXACTLY), heightMeasureSpec);
        // The layout's own height is fixed at 360dp and ignores heightMeasureSpec, even though the
        // children were measured with that spec.
        setMeasuredDimension(w, DensityUtils.dp2px(getContext(), 360.0F));
    }
}
