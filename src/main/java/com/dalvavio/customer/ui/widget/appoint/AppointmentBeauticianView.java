/*
 * Lets the user see the chosen beautician and pick an appointment day and time slot. During
 * construction it builds fourteen DateTabs starting today and feeds the same list to a date strip
 * and to a ViewPager. The pager has one page per date, and each page is a grid of time slots. The
 * pager creates and destroys those grids, and gridViews tracks the live ones by page index.
 * Callers push slots for the current page with showTimeSlots, read the chosen slot back with
 * getAppointDate or getAppointTime, and copy the readable form into the time label with
 * refreshDateText. set switches between a "choose a beautician" prompt and the beautician's name,
 * avatar and time area.
 */
package com.dalvavio.customer.ui.widget.appoint;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.bean.TimeSlot;
import com.dalvavio.customer.ui.activity.beautician.DateTab;
import com.dalvavio.support.ui.recycler.MnjBaseRecyclerView;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.Beautician;
import io.swagger.client.model.TimeSlotEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 这个控件就四个部分，美容师 日期 时间 分割和提示
 */
public class AppointmentBeauticianView extends FrameLayout {

    /**
     * Called by notifySlotChanged, which checks it for null first.
     */
    public OnSlotSelectedListener slotListener;
    public OnDateSelectedListener dateListener;

    private View selectBeauticianLayout;
    private View beauticianLayout;
    private View timeLayout;

    private TextView nameText;
    private ImageView portraitView;
    private TextView timeText;

    private ImageView topLine;
    private ImageView bottomLine;
    private TextView checkHint;

    /**
     * dateList is filled once in initViews and shared by the date strip's adapter and the pager,
     * so a strip index and a page index refer to the same day.
     */
    MnjBaseRecyclerView dateRecycler;
    RecyclerAdapter dateAdapter;
    ArrayList<DateTab> dateList = new ArrayList<>();

    ViewPager viewPager;
    private DatePagerAdapter pagerAdapter;

    private RelativeLayout beauticianRoot;
    private FrameLayout portraitFrame;

    /**
     * 30dp in pixels, used for both sides of the requested avatar image.
     */
    private int avatarSize;

    int selectedIndex;

    public AppointmentBeauticianView(Context context) {
        super(context);
        initViews();
    }


    public AppointmentBeauticianView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AppointmentBeauticianView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        avatarSize = DensityUtils.dp2px(getContext(), 30.0f);

        // Passing this as parent attaches the layout directly to this FrameLayout.
        View root = View.inflate(getContext(), R.layout.appoint_beautician, this);
        portraitFrame = ViewUtils.findView(root, R.id.portrait_fl);
        beauticianRoot = ViewUtils.findView(root, R.id.b_rl);
        topLine = ViewUtils.findView(root, R.id.appoint_service_line_top);
        bottomLine = ViewUtils.findView(root, R.id.appoint_service_line_bottom);
        checkHint = ViewUtils.findView(root, R.id.appoint_check_beautician);
        selectBeauticianLayout = ViewUtils.findView(root, R.id.select_b_ll);
        beauticianLayout = ViewUtils.findView(root, R.id.b_layout_ll);
        timeLayout = ViewUtils.findView(root, R.id.appoint_beautician_time);

        nameText = ViewUtils.findView(root, R.id.name_tv);
        portraitView = ViewUtils.findView(root, R.id.portrait_iv);
        timeText = ViewUtils.findView(root, R.id.time_tv);

        dateRecycler = ViewUtils.findView(root, R.id.date_recycle_view);
        viewPager = ViewUtils.findView(root, R.id.view_pager);

        // Has to run before either adapter is created, because both read dateList and the pager's
        // page count is its size.
        buildDateList();
        // The strip holds a fixed fourteen days, so loading more is switched off.
        dateRecycler.setCanLoadMore(false);
        dateAdapter = new DateAdapter(this, dateList);
        dateRecycler.setAdapter(dateAdapter);

        pagerAdapter = new DatePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Shows both dividers and the beautician hint. hideCheckHint, or set with a non-null
     * beautician, hides the hint again.
     */
    public void showLines() {
        topLine.setVisibility(VISIBLE);
        bottomLine.setVisibility(VISIBLE);
        checkHint.setVisibility(VISIBLE);
    }

    public void hideCheckHint() {
        checkHint.setVisibility(GONE);
    }

    /**
     * A null beautician shows the selection prompt and hides the beautician and time areas,
     * leaving the hint as it is. Otherwise the reverse happens, and the name and avatar are filled
     * in.
     */
    public void set(final Beautician b) {
        if (null == b) {
            selectBeauticianLayout.setVisibility(VISIBLE);
            beauticianLayout.setVisibility(GONE);
            timeLayout.setVisibility(GONE);
        } else {
            selectBeauticianLayout.setVisibility(GONE);
            beauticianLayout.setVisibility(VISIBLE);
            timeLayout.setVisibility(VISIBLE);

            nameText.setText(b.getName());
            // The image id is turned into a string and requested as an avatarSize square.
            String avatar = ImageUrlUtils.getResizedUrl("" + b.getImgId(), avatarSize, avatarSize);
            ImageLoader.with(getContext()).load(avatar).placeholder(R.drawable.ic_default_icon).error(R.drawable.ic_default_icon).centerCrop().build(getContext()).into(portraitView);
            checkHint.setVisibility(GONE);
        }
    }

    /**
     * Fourteen consecutive days from now, each carrying its yyyy-MM-dd date. The first three are
     * labelled today, tomorrow and the day after tomorrow, and later ones get their weekday name
     * from DateUtils.
     */
    private void buildDateList() {
        Date now = new Date();
        for (int i = 0; i < 14; ++i) {
            DateTab item = new DateTab();
            Date d = DateUtils.addDays(now, i);
            item.date = DateUtils.format(d, "yyyy-MM-dd");
            if (i == 0) {
                item.weekLabel = "今天";
            } else if (i == 1) {
                item.weekLabel = "明天";
            } else if (i == 2) {
                item.weekLabel = "后天";
            } else {
                item.weekLabel = DateUtils.getWeekDay(d);
            }
            dateList.add(item);
        }
    }

    /**
     * Holds only the pages the pager currently keeps, keyed by page index: added in
     * instantiateItem and removed in destroyItem. A lookup for the current item returns null if
     * that page has not been built.
     */
    private HashMap<Integer, GridView> gridViews = new HashMap<>();

    /**
     * Replaces the slot list of the current page's grid. If that grid does not exist yet, nothing
     * happens and the slots are dropped.
     */
    public void showTimeSlots(List<TimeSlotEntity> slots) {
        GridView gridView = gridViews.get(viewPager.getCurrentItem());
        if (gridView != null) {
            AppointmentGridAdapter adapter = (AppointmentGridAdapter) gridView.getAdapter();
            adapter.clear();
            adapter.setItems(slots);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Fires only when both values are non-empty and the date equals the DateItem on the current
     * page. The listener gets the date argument.
     */
    public void notifySlotChanged(String date, String time) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
            return;
        }
        GridView gridView = gridViews.get(viewPager.getCurrentItem());
        if (gridView == null) {
            return;
        }
        if (date.equals(((DateTab) gridView.getTag(R.id.data)).date)) {
            // The position comes from this view's own tag, not from the grid's tag, and is unboxed
            // to int.
            int position = (Integer) getTag(R.id.position);
            if (slotListener != null) {
                slotListener.onSlotSelected((BaseAdapter) (gridView.getAdapter()), date, time, position);
            }
        }
    }

    /**
     * Returns the first slot that is selected with status -1, formatted for display. If there is
     * no such slot, or no grid for the current page, it returns an empty string.
     */
    public String getAppointDate() {
        GridView gridView = gridViews.get(viewPager.getCurrentItem());
        if (gridView != null) {
            AppointmentGridAdapter adapter = (AppointmentGridAdapter) gridView.getAdapter();
            TimeSlot co = null;
            // co is reset on every miss, so after the loop it is non-null only when a match caused
            // the break.
            for (int i = 0, listIndex = adapter.getCount(); i < listIndex; ++i) {
                co = adapter.getItem(i);
                if (co.selected && co.getStatus() == -1) {
                    break;
                }
                co = null;
            }
            if (co == null) {
                return "";
            }
            String time = co.getTime();
            String date = co.getDate();
            // Removes a four-digit year and its dash, leaving month-day for the split.
            String d = date.replaceAll("\\d{4}-", "");
            String slashDate[] = d.split("-");
            String week = DateUtils.getWeekDay(DateUtils.parse(date, "yyyy-MM-dd"));
            // The hour is the text before the first colon, for example 14 for 14:30, and
            // getDayPeriod turns it into the period-of-day text.
            int h = Integer.parseInt(time.replaceAll(":.*", ""));
            // The result joins month plus 月 and day plus 日, a space, the period text, the time and
            // the weekday, with nothing between the last three.
            return slashDate[0] + "月" + slashDate[1] + "日 " + DateUtils.getDayPeriod(h) + time + week;
        }
        return "";
    }

    /**
     * Uses the same match rule as getAppointDate but returns only the time string, or null when no
     * slot matches.
     */
    public String getAppointTime() {
        GridView gridView = gridViews.get(viewPager.getCurrentItem());
        AppointmentGridAdapter adapter = (AppointmentGridAdapter) gridView.getAdapter();
        for (int i = 0, listIndex = adapter.getCount(); i < listIndex; ++i) {
            TimeSlot co = adapter.getItem(i);
            if (co.selected && co.getStatus() == -1) {
                return co.getTime();
            }
        }
        return null;
    }

    /**
     * Shows an empty string when no slot is selected.
     */
    public void refreshDateText() {
        timeText.setText(getAppointDate());
    }

    String datePattern = DateUtils.formatNow("yyyy-MM-dd");

    /**
     * Clears the selected flag on every slot of the given adapter, whose items must be TimeSlot. A
     * null adapter is ignored.
     */
    public void clearSelection(BaseAdapter adapter) {
        if (adapter != null) {
            for (int i = 0, cnt = adapter.getCount(); i < cnt; ++i) {
                ((TimeSlot) adapter.getItem(i)).selected = false;
            }
        }
    }

    class DatePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return dateList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page tags its grid with its DateTab, which notifySlotChanged reads back. It
            // also gets a new empty adapter stamped with the page's date, and slots arrive later
            // through showTimeSlots.
            AppointmentGridView v = (AppointmentGridView) LayoutInflater.from(getContext()).inflate(R.layout.appoint_grid_view, container, false);
            v.setTag(R.id.data, dateList.get(position));
            v.setOnItemClickListener(new GridItemClickListener(AppointmentBeauticianView.this));
            AppointmentGridAdapter adapter = new AppointmentGridAdapter();
            adapter.date = dateList.get(position).date;
            v.setAdapter(adapter);
            container.addView(v);
            // Registered so that the current-page lookups can find this grid.
            gridViews.put(position, v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object item) {
            container.removeView((View) item);
            // Removing the entry keeps gridViews limited to live pages.
            gridViews.remove(position);
        }
    }

    public interface OnSlotSelectedListener {
        public void onSlotSelected(BaseAdapter adapter, String date, String time, int position);
    }

    public interface OnDateSelectedListener {
        public void onDateSelected(String date);
    }
}
