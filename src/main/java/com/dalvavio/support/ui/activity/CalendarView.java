/*
 * Shows one month of dates as a seven-column grid inside a ViewFlipper, and lets the user move
 * between the current month and the next one with the arrow buttons or a horizontal fling.
 * Construction records today's year, month and day, and onFinishInflate builds the first
 * CalendarAdapter and grid from them. Each month change builds a fresh adapter and grid from the
 * updated monthOffset and swaps it in with a slide animation. A tap on a day is matched against
 * the first DAY_COUNT dates of DateUtils; a match selects the cell and passes that day's infos to
 * the listener, if one is set.
 */
package com.dalvavio.support.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.support.AppResources;
import com.dalvavio.support.bean.CalendarDay;
import com.dalvavio.support.bean.CalendarEvent;
import com.dalvavio.support.ui.widget.CalendarAdapter;
import com.dalvavio.support.utils.LogUtils;
import com.dalvavio.support.utils.DateUtils;

import io.swagger.client.b.e;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 月份日历view
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {

    private Context context;                                     //上下文
    private GestureDetector gestureDetector = null;
    private CalendarAdapter calendarAdapter = null;
    private ViewFlipper viewFlipper = null;
    private GridView gridView = null;
    private ImageView prevButton, nextButton;

    private TextView monthTitle;

    /**
     * Today's date as plain numbers, fixed at construction; every adapter is built from these plus
     * the two offsets.
     */
    private int currentYear = 0;    //年
    private int currentMonth = 0;   //月
    private int currentDay = 0;        //日
    private String todayText = "";
    /**
     * Per instance, so each CalendarView keeps its own month and year offsets; initToday resets
     * both to 0 when the instance is built.
     */
    private int monthOffset = 0;

    private int yearOffset = 0;
    /**
     * Passed to showNextMonth and showPrevMonth as the base insert index; nothing in this class
     * changes it from 0, which matches the flipper holding a single child at index 0 between
     * flips.
     */
    private int flipIndex = 0;	//用于动画切换的一个index

    /**
     * Size of dayItems and the bound of the lookup in onItemClick; only a date among the first
     * DAY_COUNT entries of DateUtils can be selected.
     */
    public static final int DAY_COUNT = 30;

    /**
     * Slot i belongs to DateUtils.getDay(i); a null slot means a tap on that date still selects
     * the cell but calls no listener.
     */
    private CalendarDay dayItems[] = new CalendarDay[DAY_COUNT];

    /**
     * The same map instance is handed to every CalendarAdapter this view creates, so all months
     * share it.
     */
    private HashMap<String, Integer> dateIndexMap = new HashMap<String, Integer>();

	/*
     * 构造函数
	 */

    public CalendarView(Context context) {
        super(context);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化的时候调用
     * @param context  上下文
     */
    protected void init(Context context) {
        this.context = context;
        // Today's fields are filled before the layout is inflated, so they already hold values
        // when onFinishInflate builds the first adapter from them.
        this.initToday();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The inflated children are attached to this LinearLayout, and onFinishInflate finds them
        // by id.
        inflater.inflate(AppResources.Layout.widget_calendar, this, true);
    }

    /**
     * 初始化当前年月日
     */
    private void initToday() {
        Date date = new Date();
        // Month and day get no leading zeros, so day 7 of month 3 ends in "-3-7"; splitting on '-'
        // yields exactly three integer strings: year, month and day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        todayText = sdf.format(date);
        currentYear = Integer.parseInt(todayText.split("-")[0]);
        currentMonth = Integer.parseInt(todayText.split("-")[1]);
        currentDay = Integer.parseInt(todayText.split("-")[2]);
        // Both offsets go back to 0, so the first grid always shows the current month.
        monthOffset = 0;
        yearOffset = 0;
    }

    /*
    当View中所有的子控件均被映射成xml后触发
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.monthTitle = (TextView) findViewById(AppResources.Id.currentMonth);
        this.prevButton = (ImageView) findViewById(AppResources.Id.prevMonth);
        this.nextButton = (ImageView) findViewById(AppResources.Id.nextMonth);

        this.prevButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);

        this.gestureDetector = new GestureDetector(this.getContext(), new FlingListener());

        this.viewFlipper = (ViewFlipper) findViewById(AppResources.Id.flipper);
        // Children declared in the layout are dropped so that the generated grid is the only
        // child, at index 0, which the flip methods depend on.
        this.viewFlipper.removeAllViews();

        // With both offsets at 0, this adapter shows today's month.
        this.calendarAdapter = new CalendarAdapter(this.getContext(), this.getResources(), monthOffset, yearOffset, currentYear, currentMonth, currentDay, dateIndexMap);
        initGridView();				// init GridView specific
        this.gridView.setAdapter(calendarAdapter);


        this.viewFlipper.addView(this.gridView, 0);
        // The height call inside initGridView ran before any adapter was set and returned early,
        // so the grid is sized here, now that the adapter exists.
        setGridViewHeightBasedOnChildren(this.gridView);

        // updateTitle reads the shown year and month from calendarAdapter, so it has to come after
        // the adapter is created.
        updateTitle(this.monthTitle);
    }

    /**
     * GridView初始化
     */
    private void initGridView() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        //屏幕高度和宽度
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        // Each call replaces the gridView field with a new grid that has no adapter yet, but has
        // its own touch and click listeners.
        gridView = new GridView(this.context);
        gridView.setNumColumns(7);//设置日历的列数

        gridView.setColumnWidth(40); //设置列的宽度
        if (width == 720 && height == 1280) {
            gridView.setColumnWidth(40);
        }
        gridView.setGravity(Gravity.CENTER_VERTICAL); //设置居中显示
        gridView.setSelector(new ColorDrawable(Color.parseColor("#0E0E0E")));
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        gridView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch goes to the gesture detector, and the detector's result is returned;
                // FlingListener makes that true for a fling past its threshold.
                return CalendarView.this.gestureDetector.onTouchEvent(event);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                VdsAgent.onItemClick(this, arg0, view, position, id);
                int startPosition = CalendarView.this.calendarAdapter.getStartPosition();	//判断点击是否是合法日期
                int endPosition = CalendarView.this.calendarAdapter.getEndPosition();
                // Taps more than seven cells before startPosition, or past endPosition - 7, are
                // ignored: with startPosition 3 and endPosition 38, positions 0 to 31 pass and 32
                // or higher returns.
                if (startPosition > position + 7 || position > endPosition - 7)	return;

                // Only the text before the first '.' of the adapter's date string is used as the
                // day number; Integer.valueOf throws NumberFormatException if that part is not
                // numeric.
                int dateNumber = Integer.valueOf(CalendarView.this.calendarAdapter.getDateByPosition(position).split("\\.")[0]);		//点击的date number
                // The day is padded to two digits ("5" becomes "05") and the whole string must
                // equal a DateUtils date text exactly, or nothing is selected.
                String clickDateStr = CalendarView.this.calendarAdapter.getShowYear() + "-" + CalendarView.this.calendarAdapter.getShowMonth() + "-" + String.format("%02d", dateNumber);	//点击日期的完整字符串

                // The first matching index wins and the loop stops there; if none of the DAY_COUNT
                // dates matches, the tap changes nothing.
                for(int i=0; i<DAY_COUNT; i++) {			//遍历所有存的天数
                    if(DateUtils.getDay(i).getDateText().equals(clickDateStr)) {
                        CalendarView.this.calendarAdapter.selectItem(position, view, arg0);
                        // Either dayItems[i] or listener may be null, and in that case only the
                        // cell selection happens.
                        if(CalendarView.this.dayItems[i] != null && CalendarView.this.listener != null) {
                            CalendarView.this.listener.onDatesSelected(CalendarView.this.dayItems[i].getInfos());
                        }
                        break;
                    }

                }

            }

        });
        setGridViewHeightBasedOnChildren(gridView);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Each arrow logs, shows a toast and flips using flipIndex; any other view id does
        // nothing.
        int viewId = v.getId();
        if (viewId == AppResources.Id.nextMonth) {
            Toast toast = Toast.makeText(context, "nextMonth", Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
            LogUtils.log("DD", "nextMonth");
            showNextMonth(flipIndex);
        } else if (viewId == AppResources.Id.prevMonth) {
            LogUtils.log("DD", "prevMonth");
            Toast toast = Toast.makeText(context, "prevMonth", Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
            showPrevMonth(flipIndex);
        }

    }
    /*
     * 翻到下一月
     */
    private void showNextMonth(int i) {
        initGridView();				// init GridView specific
        // This check keeps monthOffset within 0..1: moving forward is allowed only from offset 0,
        // so the grid goes at most one month past the current one.
        if (monthOffset < 1) {
            monthOffset = monthOffset + 1;
            // A new adapter is built on every flip instead of changing the old one; it gets the
            // updated monthOffset along with the same date fields and dateIndexMap.
            calendarAdapter = new CalendarAdapter(this.getContext(), this.getResources(), monthOffset, yearOffset, currentYear, currentMonth, currentDay, dateIndexMap);
            gridView.setAdapter(calendarAdapter);
            this.updateTitle(this.monthTitle);

            // With i = 0 the new grid goes in at index 1, showNext displays it, and
            // removeViewAt(0) drops the old grid, so the flipper again holds one child at index 0
            // for the next flip.
            viewFlipper.addView(gridView, i+1);
            setGridViewHeightBasedOnChildren(gridView);
            viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(),
                    AppResources.Anim.push_left_in));
            viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(),
                    AppResources.Anim.push_left_out));
            viewFlipper.showNext();
            viewFlipper.removeViewAt(0);
        }
    }
    /*
     * 翻到上一月
     */
    private void showPrevMonth(int i) {
        initGridView();	// init GridView specific
        // Moving back is allowed only from offset 1, so the current month is the earliest one ever
        // shown.
        if (this.monthOffset > 0) {
            this.monthOffset = this.monthOffset - 1;
            this.calendarAdapter = new CalendarAdapter(this.getContext(), this.getResources(), this.monthOffset, yearOffset, this.currentYear,
                    this.currentMonth, this.currentDay, dateIndexMap);

            this.gridView.setAdapter(this.calendarAdapter);
            this.updateTitle(this.monthTitle);

            this.viewFlipper.addView(this.gridView, i+1);
            setGridViewHeightBasedOnChildren(this.gridView);
            this.viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this.getContext(),
                    AppResources.Anim.push_right_in));
            this.viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this.getContext(),
                    AppResources.Anim.push_right_out));
            // With two children and index 0 on display, showPrevious wraps around to index 1, the
            // new grid, so the same removal of index 0 works as it does in showNextMonth.
            this.viewFlipper.showPrevious();
            this.viewFlipper.removeViewAt(0);
        }
    }

    /*
     * 更新年月显示标签
     */
    public void updateTitle(TextView title) {
        StringBuffer textDate = new StringBuffer();
        // Built from the adapter's shown year and month, followed by 年 and 月 and a tab; month 3,
        // for example, ends as "3月\t".
        textDate.append(this.calendarAdapter.getShowYear()).append("年")
                .append(this.calendarAdapter.getShowMonth()).append("月").append("\t");
        title.setText(textDate);
    }
    /**
     * 根据子项的高度计算并设置GridView的高度
     */
    private static void setGridViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        // With no adapter there is nothing to measure, so the height is left unchanged.
        if (listAdapter == null) {
            return;
        }
        // 获取GridView对应的Column的数量
        int column = 0;
        int horizontalSpacing = 0;
        Class gridViewClass = gridView.getClass();
        try {
            // The requested column count and horizontal spacing are read through reflection on
            // GridView's private fields; if that fails, the stack trace is printed and both values
            // stay 0.
            Field mColumnField = gridViewClass.getDeclaredField("mRequestedNumColumns");
            mColumnField.setAccessible(true);
            column = (int)mColumnField.get(gridView);
            Field mHorizontalSpacingField = gridViewClass.getDeclaredField("mRequestedHorizontalSpacing");
            mHorizontalSpacingField.setAccessible(true);
            horizontalSpacing = (int)mHorizontalSpacingField.get(gridView);
        } catch (Exception e){
            e.printStackTrace();
        }
        int totalHeight = 0;
        // 计算所有行的总高度
        int totalItemCount = listAdapter.getCount();
        // Ceiling division turns cells into rows: 42 cells in 7 columns make 6 rows, and 36 cells
        // make 6 rows (5 full rows plus one partial).
        if(totalItemCount%column>0) {
            totalItemCount = totalItemCount/column + 1;
        }else {
            totalItemCount = totalItemCount/column;
        }
        // One item is measured per row, with items 0 to rows-1 standing in for the row heights;
        // measure(0, 0) asks each item for its unspecified size.
        for (int i = 0; i < totalItemCount; i++) {
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Gaps sit only between rows, so rows - 1 gaps are added, each the horizontal spacing: 6
        // rows of 40px with spacing 1 give 240 + 5 = 245.
        totalItemCount = totalItemCount-1;
        params.height = totalHeight + horizontalSpacing*totalItemCount;  //新的高度
        gridView.setLayoutParams(params);
    }

    /**
     * Optional; this class calls only onDatesSelected, from the grid's item click.
     */
    public CalendarListener listener;

    public interface CalendarListener {
        public boolean onEventClicked(View v, CalendarEvent event, int position);
        public void onDatesSelected(List<e> info);
        public void onCalendarReset();
    }

    /**
     * 系统手势监听回调处理
     *
     */
    private class FlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            boolean result = false;
            // Only the x distance counts, with a 120px threshold: a drag from x 400 to 250 covers
            // 150, a left swipe, and shows the next month; a move of 120 or less either way
            // returns false. Index 0 is passed, matching the single child the flipper holds
            // between flips.
            if (e1.getX() - e2.getX() > 120) {
                // 左滑 - 下个月
                showNextMonth(0);
                result =true;
            }
            else if (e1.getX() - e2.getX() < -120) {
                // 右滑 - 上个月
                showPrevMonth(0);
                result =true;
            }
            return result;
        }
    }

}
