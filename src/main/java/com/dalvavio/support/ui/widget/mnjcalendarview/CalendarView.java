/*
 * A hand-drawn month grid of 7 columns by 6 rows in which the user toggles dates on and off.
 * onDraw lays out the days of the month held in selectedYear and selectedMonth and records each
 * day's cell in dayMatrix. Each day is colored by whether its yyyy-MM-dd string is in
 * selectedDates and whether it falls before today. A short tap is mapped to a cell through that
 * same dayMatrix and the cell sizes, so the grid must have been drawn before a tap can select
 * anything. previousMonth and nextMonth move the month shown, and listeners receive a one-based
 * month.
 */
package com.dalvavio.support.ui.widget.mnjcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalvavio.support.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarView extends View {
    private static final int COLUMN_COUNT = 7;
    private static final int ROW_COUNT = 6;

    private Paint paint;
    private int cellWidth;
    private int cellHeight;

    /**
     * Today's date, captured once at construction, with a zero-based month. Past-day checks
     * compare against it, so it does not advance while the view lives.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;

    /**
     * selectedYear and selectedMonth also choose the month on screen, and the selected day feeds
     * previousMonth and nextMonth.
     */
    private int selectedYear;   //选中的年份
    private int selectedMonth;  //选中的月份
    private int selectedDay;    //选中的日期

    /**
     * Holds strings built by formatDate. Membership uses String equality, so any list passed to
     * setSelectedDates needs the same zero-padded form.
     */
    private List<String> selectedDates = new ArrayList<>();
    /**
     * Holds the day number for each cell and 0 for empty cells. It is rebuilt on every draw and
     * read by onClick.
     */
    private int[][] dayMatrix;

    private int backgroundColor = Color.parseColor("#ffffff");

    private OnClickListener clickListener;  // 日期点击回调

    public int textColor = Color.parseColor("#333333"); //默认日期颜色
    public int disabledColor = Color.parseColor("#c1c1c1"); //不可选日期颜色
    public int selectedTextColor = 0xffffffff;  //选择日期字体颜色
    public int selectedColor = Color.parseColor("#c3a373"); //选择日期背景
    public int textSize = 15; // 日期字号
    public boolean selectFuture = false;    //是否允许选择过去的日期
    public boolean multiSelect = true;  //是否多选
    /**
     * Computed once from the default textSize of 15 when the view is created. Later writes to
     * textSize change neither textSizePx nor circleRadius.
     */
    private float textSizePx = textSize * getResources().getDisplayMetrics().scaledDensity; //sp to px
    public float circleRadius = textSizePx * 1.2f;  //日期背景的半径

    private int downX = 0;
    private int downY = 0;

    public CalendarView(Context context) {
        super(context);
        initData();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    private void initData() {
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        setSelection(currentYear, currentMonth, currentDay);

        dayMatrix = new int[ROW_COUNT][COLUMN_COUNT];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateCellSize();
        // 绘制背景
        paint.setColor(backgroundColor);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);

        paint.setTextSize(textSizePx);

        // 绘制日期
        // Cells of the month drawn before keep no day number.
        dayMatrix = new int[ROW_COUNT][COLUMN_COUNT];
        int count = CalendarUtils.getDaysInMonth(selectedYear, selectedMonth); // 获取当月天数
        int startDayOfWeek = CalendarUtils.getFirstDayOfWeek(selectedYear, selectedMonth);  // 获取当月第一天是星期几
        // Day i+1 goes to cell index i + startDayOfWeek - 1, and a start value of 1 puts day 1 in
        // the first column. With a start of 4, day 1 lands in column 3 and day 31 at index 33,
        // which is row 4, column 5. Start values 1 to 7 keep a 31-day month within six rows, since
        // the largest index is 36, row 5.
        for (int i = 0; i < count; i++) {
            String date = String.valueOf(i + 1);

            // 通过索引计算坐标
            int column = (i + startDayOfWeek - 1) % 7;
            int row = (i + startDayOfWeek - 1) / 7;
            dayMatrix[row][column] = i + 1;
            // x centers the text in its cell. y is a baseline lowered by half of
            // -(ascent+descent), so the glyphs sit centered vertically.
            int x = (int) (cellWidth * column + (cellWidth - paint.measureText(date)) / 2);
            int y = (int) (cellHeight * row + cellHeight / 2 - (paint.ascent() + paint.descent()) / 2);

            //文字宽度
            float radius = paint.measureText(date);
            //字体高度
            float textHeight = Math.abs(paint.ascent() + paint.descent());

            //绘制日期背景
            if (!selectedDates.contains(formatDate(selectedYear, selectedMonth, dayMatrix[row][column]))) {
                //未选中日期
                paint.setColor(0xffffffff);
                // The circle is centered on the text's horizontal middle, half a glyph height
                // above the baseline. Unselected days get a white circle under the text.
                canvas.drawCircle(x + radius / 2, y - textHeight / 2, circleRadius, paint);
                //判断是否允许选择过去的日期
                if (selectFuture) {
                    paint.setColor(textColor);
                } else {
                    boolean isPastDay;
                    // Dates are compared as year*403 + (month+1)*31 + day. For example, month
                    // index 2 and day 10 give year*403 + 103.
                    isPastDay = selectedYear * 403 + (selectedMonth + 1) * 31 + Integer.parseInt(date)
                            < currentYear * 403 + (currentMonth + 1) * 31 + currentDay;
                    paint.setColor(isPastDay ? disabledColor : textColor);
                }
            } else {
                // 已选日期
                paint.setColor(selectedColor);
                //选中日期背景绘制
                canvas.drawCircle(x + radius / 2, y - textHeight / 2, circleRadius, paint);
                paint.setColor(selectedTextColor);
            }

            canvas.drawText(date, x, y, paint);
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                // A tap counts only when down and up are under 10 px apart on each axis. The
                // midpoint of the two points picks the cell.
                if (Math.abs(upX - downX) < 10 && Math.abs(upY - downY) < 10) {
                    performClick();
                    onClick((upX + downX) / 2, (upY + downY) / 2);
                }
                break;
        }
        // Returning true for every event keeps the gesture on this view, so ACTION_UP arrives.
        return true;
    }

    private void onClick(int x, int y) {
        // Uses the cell sizes from the last onDraw. For example, with 70 px cells, x = 150 gives
        // column 2.
        int row = y / cellHeight;
        int column = x / cellWidth;
        // 点击在网格之外（宽高不能被整除时的边缘），或点在空格上
        if (row >= ROW_COUNT || column >= COLUMN_COUNT || dayMatrix[row][column] == 0) {
            return;
        }
        // The selection moves to the tapped day even when the past-day check below ignores the
        // tap, so previousMonth and nextMonth then start from that day.
        setSelection(selectedYear, selectedMonth, dayMatrix[row][column]);

        boolean isClickSelected = selectedDates.contains(formatDate(selectedYear, selectedMonth, selectedDay));

        //选择的日期跟当前日期比较
        boolean isPastDay = selectedYear * 403 + (selectedMonth + 1) * 31 + selectedDay
                < currentYear * 403 + (currentMonth + 1) * 31 + currentDay;
        //允许选择过去日期，或者不是过去日期
        if (selectFuture || !isPastDay) {
            if (isClickSelected) {
                selectedDates.remove(formatDate(selectedYear, selectedMonth, selectedDay));
                //实现回调
                if (clickListener != null) {
                    // Listeners get a one-based month, while the fields stay zero-based.
                    clickListener.onClickDateListener(selectedYear, selectedMonth + 1, selectedDay, false);
                }
            } else {
                //单选，清除当前列表
                if (!multiSelect) {
                    selectedDates.clear();
                }
                selectedDates.add(formatDate(selectedYear, selectedMonth, selectedDay));
                //实现回调
                if (clickListener != null) {
                    clickListener.onClickDateListener(selectedYear, selectedMonth + 1, selectedDay, true);
                }
            }
            // Redraws only when the selection list changed.
            invalidate();
        }
    }

    private void updateCellSize() {
        // Integer division leaves a few pixels at the right and bottom edges outside every cell.
        cellWidth = getWidth() / 7;
        cellHeight = getHeight() / 6;
    }

    /**
     * Stores the caller's list itself, so later changes on either side show in the other.
     */
    public void setSelectedDates(List<String> dates) {
        selectedDates = dates;
        invalidate();
    }

    /**
     * Returns the live list that taps add to and remove from.
     */
    public List<String> getSelectedDates() {
        return selectedDates;
    }

    private void setSelection(int year, int month, int day) {
        this.selectedYear = year;
        this.selectedMonth = month;
        this.selectedDay = day;
    }

    /**
     * A selected day equal to the length of the current month becomes the length of the previous
     * month. For example, day 31 of month index 2 becomes day 28 or 29 of index 1. Stepping back
     * from month index 0 keeps the day as it is.
     */
    public void previousMonth() {
        int year = selectedYear;
        int month = selectedMonth;
        int day = selectedDay;
        if (month == 0) {
            year = selectedYear - 1;
            month = 11;
        } else {
            if (CalendarUtils.getDaysInMonth(year, month) == day) {
                day = CalendarUtils.getDaysInMonth(year, --month);
            } else {
                month--;
            }
        }
        setSelection(year, month, day);
        invalidate();
    }

    /**
     * Same rule going forward: day 30 of month index 3, its last day, becomes day 31 of index 4.
     * Stepping from index 11 to index 0 of the next year keeps the day.
     */
    public void nextMonth() {
        int year = selectedYear;
        int month = selectedMonth;
        int day = selectedDay;
        if (month == 11) {
            year = selectedYear + 1;
            month = 0;
        } else {
            if (CalendarUtils.getDaysInMonth(year, month) == day) {
                day = CalendarUtils.getDaysInMonth(year, ++month);
            } else {
                month++;
            }

        }
        setSelection(year, month, day);
        invalidate();
    }

    /**
     * Gives the year, a dash and the one-based month padded to two digits. Month index 8 ends in
     * "-09" and index 10 in "-11".
     */
    public String getDate() {
        return selectedMonth + 1 < 10 ? selectedYear + "-0" + (selectedMonth + 1) : selectedYear + "-" + (selectedMonth + 1);
    }

    /**
     * Takes a zero-based month and pads month and day to two digits, so month index 0 and day 5
     * give the year followed by "-01-05".
     */
    private String formatDate(int year, int month, int day) {
        month++;
        String monthStr = month < 10 ? "0" + month : String.valueOf(month);
        String dayStr = day < 10 ? "0" + day : String.valueOf(day);
        return year + "-" + monthStr + "-" + dayStr;
    }

    public void setOnClickDate(OnClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnClickListener {
        /**
         * 点击日期的回调接口，包括标记，取消标记，选择日期
         *
         * @param year       选中的年
         * @param month      选中的月
         * @param day        选中的日期
         * @param isSelected 是否选中
         */
        void onClickDateListener(int year, int month, int day, boolean isSelected);
    }
}
