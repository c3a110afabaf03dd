/*
 * A FrameLayout whose height follows its measured width divided by a ratio, so cells keep one
 * shape at any width. Only the two-argument constructor reads the ratio from ScaleImage_scale; the
 * other constructors keep 0.81.
 */
package com.dalvavio.support.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalvavio.support.R;

public class CalendarCellView extends FrameLayout {
    private double ratio = 0.81d;

    public CalendarCellView(Context context) {
        super(context);
    }

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs, 0);
    }

    public CalendarCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleImage, defStyle, 0);

        ratio = a.getFloat(R.styleable.ScaleImage_scale, 0.81f);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass finds the width. The second pass fixes the height to width / ratio as
        // EXACTLY: 81 px at 0.81 gives 100 px.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int h_spec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() / ratio), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, h_spec);
    }
}
