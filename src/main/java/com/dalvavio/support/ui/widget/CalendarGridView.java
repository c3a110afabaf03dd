/*
 * A GridView whose height is capped by a value computed from the screen width and a ratio; the
 * height spec passed in is ignored. Only the two-argument constructor reads the ratio; the others
 * keep 0.81.
 */
package com.dalvavio.support.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridView;

import com.dalvavio.support.R;
import com.dalvavio.support.utils.DensityUtils;

public class CalendarGridView extends GridView {
    private double ratio = 0.81d;

    public CalendarGridView(Context context) {
        super(context);
    }

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs, 0);
    }

    public CalendarGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleImage, defStyle, 0);

        ratio = a.getFloat(R.styleable.ScaleImage_scale, 0.81f);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 六行日期，每格高度由屏幕宽度的七分之一和比例算出
        int h_spec = MeasureSpec.makeMeasureSpec((int) (DensityUtils.getScreenWidth(getContext()) / 7 / ratio) * 6 + 5, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, h_spec);
    }
}
