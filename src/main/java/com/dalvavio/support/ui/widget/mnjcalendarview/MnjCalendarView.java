/*
 * A calendar widget that wraps a CalendarView, inflated from view_mnj_calendar, with previous and
 * next month buttons and a month heading. Button taps move the inner calendar and rebuild the
 * heading from its getDate() string. Date taps from the inner calendar are relayed to an
 * OnClickDateLister along with the current selection list. The setters write into the inner view's
 * public fields and return this for chaining.
 */
package com.dalvavio.support.ui.widget.mnjcalendarview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.support.R;

import java.util.List;

public class MnjCalendarView extends LinearLayout implements View.OnClickListener, CalendarView.OnClickListener {
    /**
     * A template in which yyyy and MM are replaced as plain text; it is not a SimpleDateFormat
     * pattern.
     */
    private String dateFormat = "yyyy年MM月";

    private TextView monthTextView;
    private CalendarView calendarView;
    private OnClickDateLister dateListener;

    public MnjCalendarView(Context context) {
        this(context, null);
    }

    public MnjCalendarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MnjCalendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true must come before initViews, which looks the children up
        // on this view.
        LayoutInflater.from(context).inflate(R.layout.view_mnj_calendar, this, true);

        initViews();
    }

    private void initViews() {
        findViewById(R.id.ib_pre_month).setOnClickListener(this);
        findViewById(R.id.ib_next_month).setOnClickListener(this);

        monthTextView = (TextView) findViewById(R.id.tv_select_month);
        calendarView = (CalendarView) findViewById(R.id.cv);
        calendarView.setOnClickDate(this);

        // The heading is set only here and on month changes, so setDateFormat takes effect at the
        // next month change.
        monthTextView.setText(getMonthText());
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO analytics agent before handling it.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.ib_pre_month) {
            calendarView.previousMonth();
            monthTextView.setText(getMonthText());
        } else if (id == R.id.ib_next_month) {
            calendarView.nextMonth();
            monthTextView.setText(getMonthText());
        }
    }

    private String getMonthText() {
        String monthText;
        try {
            String[] dateArray = calendarView.getDate().split("-");
            // getDate() split on "-" gives the year and a two-digit month. With the default
            // template the heading reads year, 年, month, 月.
            monthText = dateFormat.replace("yyyy", dateArray[0]).replace("MM", dateArray[1]);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, such as a template or date that does not split as expected, the
            // heading falls back to this fixed text.
            monthText = "月份";
        }
        return monthText;
    }

    @Override
    public void onClickDateListener(int year, int month, int day, boolean isSelected) {
        if (dateListener != null) {
            // Passes the inner view's live list, so the listener sees the list after this tap's
            // add or remove.
            dateListener.onClickDate(year, month, day, isSelected, calendarView.getSelectedDates());
        }
    }

    /**
     * 设置日期点击逻辑
     */
    public void setOnClickDateLister(OnClickDateLister listener) {
        this.dateListener = listener;
    }

    /**
     * 获取选中日期列表
     */
    public List<String> getSelectDates() {
        return calendarView.getSelectedDates();
    }

    /**
     * 设置选中日期列表
     */
    public MnjCalendarView setSelectedDates(List<String> dates) {
        calendarView.setSelectedDates(dates);
        return this;
    }

    /**
     * 设置日期字体不可用颜色
     */
    public MnjCalendarView setDisabledColor(int color) {
        // Setters like this one only write a field and do not call invalidate, so the change
        // appears at the next redraw.
        calendarView.disabledColor = color;
        return this;
    }

    /**
     * 设置日期字体颜色
     */
    public MnjCalendarView setTextColor(int color) {
        calendarView.textColor = color;
        return this;
    }

    /**
     * 设置选中日期字体颜色
     */
    public MnjCalendarView setSelectedTextColor(int color) {
        calendarView.selectedTextColor = color;
        return this;
    }

    /**
     * 设置选中日期背景颜色
     */
    public MnjCalendarView setSelectedColor(int color) {
        calendarView.selectedColor = color;
        return this;
    }

    /**
     * 设置日期字号大小
     */
    public MnjCalendarView setTextSize(int size) {
        // Changes only textSize. The drawing size and circle radius were fixed when the inner view
        // was created, so the drawn text keeps its size.
        calendarView.textSize = size;
        return this;
    }

    /**
     * 设置选中的日期圆半径
     */
    public MnjCalendarView setCircleRadius(float radius) {
        calendarView.circleRadius = radius;
        return this;
    }

    /**
     * 设置是否允许选择过去的日期
     */
    public MnjCalendarView setSelectFuture(boolean isSet) {
        // true lets days before today be toggled. false ignores taps on them and draws them in the
        // disabled color.
        calendarView.selectFuture = isSet;
        return this;
    }

    /**
     * 设置是否是多选
     */
    public MnjCalendarView setMultiSelect(boolean isSet) {
        // false makes each new selection clear the list first, so at most one date stays selected.
        calendarView.multiSelect = isSet;
        return this;
    }

    /**
     * 设置表头日期格式，月份显示两位数
     * 格式中的 yyyy 和 MM 会被替换为年份和月份
     */
    public MnjCalendarView setDateFormat(String format) {
        this.dateFormat = format;
        return this;
    }

    public interface OnClickDateLister {
        void onClickDate(int year, int month, int day, boolean isSelected, List<String> selectedDates);
    }
}
