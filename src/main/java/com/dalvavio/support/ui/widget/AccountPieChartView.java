/*
 * Draws a square ring chart as wide as the screen. It uses three passes over the same canvas.
 * First it draws equal wedges of 14.4 degrees each, clockwise from twelve o'clock, one per entry
 * in slices. Then it writes a label beside each whole-hour slice, outside the wedge's middle, on a
 * side chosen by the hour. Last it covers the centre with a white disk, which leaves a ring.
 * Labels must have the form "hour:minute" with numeric parts.
 */
package com.dalvavio.support.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalvavio.support.R;
import com.dalvavio.support.utils.DensityUtils;

import java.util.ArrayList;

public class AccountPieChartView extends View {
    public AccountPieChartView(Context context) {
        super(context);
    }

    public AccountPieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountPieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            return;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = DensityUtils.getScreenWidth(getContext());
        // The parent's constraints are ignored, and the view is always a square of screen-width
        // pixels.
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int total = DensityUtils.getScreenWidth(getContext());
        // total / 2 is integer division, so a width of 1081 gives 540, not 540.5.
        float centerX = total / 2;
        float screenHeight = DensityUtils.getScreenHeight(getContext());

        // draw a pie slice
        float radius = (float) (total * 0.31);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The oval is a square with side 2 * radius, centred in the view. For width 1080, radius
        // is 334.8 and the oval spans 205.2 to 874.8 on both axes.
        RectF oval = new RectF((total - radius * 2) / 2, (total - radius * 2) / 2, ((total - radius * 2) / 2) + (2 * radius), ((total - radius * 2) / 2) + (2 * radius));

        for (int i = 0; i < slices.size(); i++) {

            int weight = slices.get(i).weight;

            // configure the pie slice and draw it
            if (weight == 1) {
                paint.setColor(getResources().getColor(R.color.action_bar_color));
            } else {
                paint.setColor(getResources().getColor(R.color.action_bar_color));
            }
            // Angles grow clockwise from three o'clock, so 270 is twelve o'clock. Slice i starts
            // at 270 + 14.4 * i, and 25 slices make a full turn. Each sweep is 0.5 degrees longer
            // than the step, so neighbouring wedges overlap slightly.
            canvas.drawArc(oval, 270 + i * 14.4f, (14.4f + 0.5f), true, paint);
        }


        //绘制文字
        paint.setColor(getResources().getColor(R.color.font_dark_grey));
        paint.setTextSize(DensityUtils.sp2px(getContext(), 12.0f));
        canvas.save();
        // Because onMeasure makes the view a square of screen width, this centre is the same as
        // (centerX, centerX), which is used for the disk.
        canvas.translate(getWidth() / 2, getHeight() / 2);


        int yDet = DensityUtils.dp2px(getContext(), 7);
        int xDet = DensityUtils.dp2px(getContext(), 30);
        for (int i = 0; i < slices.size(); i++) {
            PieSlice slice = slices.get(i);
            float k = i * 14.4f + 270;

            // The point lies on the outer edge at the wedge's middle angle. For i = 0 that is
            // 277.2 degrees, just right of the top.
            float xValue = (float) (radius * Math.cos(Math.toRadians(14.4f / 2 + k)));
            float yValue = (float) (radius * Math.sin(Math.toRadians(k + 14.4f / 2)));

            //只绘制整点的标签
            String hour = slice.label.split(":")[0];
            // A label without a colon, or with non-numeric parts, throws here and stops the draw.
            int hargInt = Integer.parseInt(hour);
            int min = Integer.parseInt(slice.label.split(":")[1]);
            if (min == 0) {
                // Hours 9 to 15 go to the right, and others to the left. Hours 12 to 18 go below
                // the centre (positive y is down), and others above. So 10:00 ends up at the upper
                // right, and 20:00 at the upper left.
                if (hargInt >= 9 && hargInt <= 15) {
                    xValue = Math.abs(xValue);
                } else {
                    xValue = -Math.abs(xValue);
                }
                if (hargInt >= 12 && hargInt <= 18) {
                    yValue = Math.abs(yValue);
                } else {
                    yValue = -Math.abs(yValue);
                }
                if (yValue > 0) {
                    // drawText places y at the baseline and x at the text's left edge. Shifting
                    // the lower labels down by 7dp and the left ones left by 30dp keeps the text
                    // off the ring.
                    yValue += yDet;
                }
                if (xValue < 0) {
                    xValue = xValue - xDet;
                }
                canvas.drawText(slice.label, xValue, yValue, paint);
            }
        }
        canvas.restore();

        //绘制圆
        paint.setColor(getResources().getColor(R.color.white));
        // The disk's radius is 45% of the pie radius, so with radius 334.8 it is 150 pixels and
        // the ring is about 185 pixels thick.
        int circleRadius = (int) (radius * 0.45);
        canvas.drawCircle(centerX, centerX, circleRadius, paint);

    }

    private ArrayList<PieSlice> slices = new ArrayList<PieSlice>();

    class PieSlice {
        int weight = 1;
        String label = "";
    }


}
