/*
 * Draws a day's time slots as dots spaced evenly round a circle, each labelled with its time above
 * it. setSchedules copies the given list and requests a redraw. onDraw lays the dots out by index,
 * coloured by whether the slot has a status.
 */
package com.dalvavio.customer.ui.widget.beautician;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dalvavio.support.utils.DensityUtils;

import io.swagger.client.model.TimeSlotEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of a beautician's schedule: the day's time slots set round a circle, each a dot with its
 * time; a free slot (no status) is drawn in the theme colour, a taken one in grey.
 */
public class AppointCircleView extends View {
    /**
     * A copy of the caller's slots, so later changes to their list do not change the drawing.
     */
    private final List<TimeSlotEntity> schedules = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AppointCircleView(Context context) {
        super(context);
    }

    public AppointCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSchedules(List<TimeSlotEntity> schedules) {
        this.schedules.clear();
        if (schedules != null) {
            this.schedules.addAll(schedules);
        }
        // Requests a redraw; onDraw reads the new list then.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = schedules.size();
        // With no slots nothing is drawn, which also avoids dividing by zero below.
        if (count == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float dot = DensityUtils.dp2px(getContext(), 4);
        // 24dp is kept inside the smaller half-size so labels above the top dots stay in the view.
        float radius = Math.min(cx, cy) - DensityUtils.dp2px(getContext(), 24);
        paint.setTextSize(DensityUtils.sp2px(getContext(), 10));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            TimeSlotEntity slot = schedules.get(i);
            // Spacing starts at the top and runs clockwise: 4 slots sit at −90°, 0°, 90° and 180°,
            // which is top, right, bottom and left.
            double angle = 2 * Math.PI * i / count - Math.PI / 2;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            // A null status is drawn in the theme colour, any set status in grey.
            paint.setColor(slot.getStatus() == null ? Color.parseColor("#F06B8C") : Color.parseColor("#CCCCCC"));
            canvas.drawCircle(x, y, dot, paint);
            paint.setColor(Color.parseColor("#666666"));
            // The label sits two dot radii above the dot's centre; a null time draws an empty
            // label.
            canvas.drawText(slot.getTime() == null ? "" : slot.getTime(), x, y - dot * 2, paint);
        }
    }
}
