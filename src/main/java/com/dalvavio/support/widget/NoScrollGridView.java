/*
 * A `GridView` that measures as tall as all its rows, so it can sit inside a scrolling parent
 * without scrolling itself.
 */
package com.dalvavio.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /** 重写该方法，达到使GridView适应ScrollView的效果 */
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // `Integer.MAX_VALUE >> 2` is the largest size a MeasureSpec can carry, since its top two
        // bits hold the mode, so `AT_MOST` gives the grid room for every row.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
