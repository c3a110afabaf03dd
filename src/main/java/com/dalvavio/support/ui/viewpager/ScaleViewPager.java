/*
 * View pager whose size is fixed from the screen width and a scale attribute. Width becomes the
 * full screen width and height becomes that width times scale, both forced with EXACTLY measure
 * specs. Example: a 1080-pixel-wide screen with scale 0.5 measures 1080 by 540.
 */
package com.dalvavio.support.ui.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dalvavio.support.R;
import com.dalvavio.support.ui.widget.MnjViewPager;
import com.dalvavio.support.utils.DensityUtils;

public class ScaleViewPager extends MnjViewPager {

    /**
     * Stays 0 when built without attributes, which leaves measuring to the parent's specs. When
     * read from attributes it defaults to 1, giving a square.
     */
    private float scale = 0;

    public ScaleViewPager(Context context) {
        super(context);
    }

    public ScaleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray styleAttributes = context.obtainStyledAttributes
                (attrs, R.styleable.ScaleImage, defStyle, 0);
        scale = styleAttributes.getFloat(R.styleable.ScaleImage_scale, 1);
        styleAttributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isInEditMode()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (scale != 0) {
            int width = DensityUtils.getScreenWidth(getContext());
            int height = (int) (width * scale);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
