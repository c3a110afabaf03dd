/*
 * A GridView that ignores its parent's measure specs and sizes itself to the full screen width,
 * with a height of 0.69 of that width.
 */
package com.dalvavio.customer.ui.widget.appoint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.dalvavio.support.utils.DensityUtils;

public class AppointmentGridView extends GridView {
    public AppointmentGridView(Context context) {
        super(context);
    }

    public AppointmentGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppointmentGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewWidth = DensityUtils.getScreenWidth(getContext());
        // For example, a width of 1080 pixels gives 745.2, which truncates to a height of 745.
        int viewHeight = (int) (viewWidth * 0.69);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
