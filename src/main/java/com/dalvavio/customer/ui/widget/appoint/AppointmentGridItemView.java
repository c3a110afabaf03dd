/*
 * One cell of the time-slot grid: it shows a slot's time, sizes itself from the screen width and
 * colours itself from the slot's status. bindTimeSlot writes the selected date into the slot and
 * keeps it in the public timeSlot field for the caller. It can also change a slot from status -1
 * to 0 when the slot's time has already passed. Only status -1 uses the selected highlight;
 * statuses 0, 1 and 2 are greyed, and only status 2 can show the description.
 */
package com.dalvavio.customer.ui.widget.appoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.bean.TimeSlot;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ViewUtils;

public class AppointmentGridItemView extends FrameLayout {
    public TimeSlot timeSlot;
    private TextView timeTv;
    private TextView descTv;

    public AppointmentGridItemView(Context context) {
        super(context);
        initViews();
    }

    public AppointmentGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AppointmentGridItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.appoint_grid_item_view, this);
        timeTv = (TextView) ViewUtils.findView(view, R.id.time_tv);
        descTv = (TextView) ViewUtils.findView(view, R.id.desc_tv);
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout editor skips this fixed sizing and uses the normal measure specs.
        if (!isInEditMode()) {
            int viewWidth = DensityUtils.getScreenWidth(getContext());
            viewWidth /= 5;
            // A compound assignment casts back to int, so subtracting 0.5 truncates: on a
            // 1080-pixel screen, 216 becomes 215.5 and then 215.
            viewWidth -= 0.5f;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);
            // The height is 0.69 of the width: 215 × 0.69 = 148.35, which truncates to 148.
            int viewHeight = (int) (viewWidth * 0.69);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void bindTimeSlot(TimeSlot timeSlot, String selectedDate) {
        // Changes the caller's slot object; the date set here and any status change below are
        // visible to the caller.
        timeSlot.setDate(selectedDate);
        this.timeSlot = timeSlot;
        int status = timeSlot.getStatus();
        timeTv.setText(timeSlot.getTime());
        // The description is hidden by default; only the status-2 branch can show it again.
        descTv.setVisibility(INVISIBLE);
        if (status == -1) {
            //没有status时，已过去的时间段视为不可预约
            try {
                // Joins the date and time and parses them as "yyyy-MM-dd HH:mm". A parse failure
                // is caught and leaves status at -1.
                if (DateUtils.now().getTime() > DateUtils.parse(selectedDate + " " + timeSlot.getTime(), "yyyy-MM-dd HH:mm").getTime()) {
                    status = 0;
                    // Writing 0 back means later binds of the same slot skip the time check and
                    // show it greyed.
                    timeSlot.setStatus(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Other status values leave the text colour and background as the previous bind or
        // initViews set them.
        if (status == -1) {
            descTv.setVisibility(INVISIBLE);
            if (timeSlot.selected) {
                timeTv.setTextColor(getResources().getColor(R.color.white));
                setBackgroundColor(getResources().getColor(R.color.calendar_selected_yellow));
            } else {
                timeTv.setTextColor(getResources().getColor(R.color.font_dark_grey));
                setBackgroundColor(getResources().getColor(R.color.white));
            }
        } else if (status == 0 || status == 1) {
            timeTv.setTextColor(getResources().getColor(R.color.font_dark_grey));
            setBackgroundColor(getResources().getColor(R.color.theme_light_grey));
            descTv.setVisibility(INVISIBLE);
        } else if (status == 2) {
            timeTv.setTextColor(getResources().getColor(R.color.font_dark_grey));
            setBackgroundColor(getResources().getColor(R.color.theme_light_grey));
            // Shows the description only while the slot's time is still ahead of the current time.
            if (DateUtils.now().getTime() < DateUtils.parse(selectedDate + " " + timeSlot.getTime(), "yyyy-MM-dd HH:mm").getTime()) {
                descTv.setVisibility(VISIBLE);
            }
        }
    }
}
