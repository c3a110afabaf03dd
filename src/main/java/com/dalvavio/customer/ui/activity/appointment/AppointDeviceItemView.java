/*
 * Shows a list of date strings in yyyy-MM-dd form for booking a device. Each row shows the month
 * and day, the weekday name and, when a forecast exists, a weather icon. set builds a new
 * RecyclerAdapter over the dates. The date equal to selectedDate gets view type 3, whose holder
 * comes from onCreateLoadMoreHolder with the select layout; every other date binds through
 * onBindItem. Tapping a normal row selects it and tapping the selected row clears the selection.
 * Both taps rebind all rows, notify the hosting context and may scroll. setWeather indexes
 * forecasts by date and rebinds. selectedDate is public and is read directly by other code.
 */
package com.dalvavio.customer.ui.activity.appointment;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.support.ui.DebugLogger;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.ui.recycler.HeaderHolder;
import com.dalvavio.support.utils.ViewUtils;
import com.dalvavio.support.utils.DateUtils;

import io.swagger.client.model.DayForecastResp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function: 美容仪item
 */
public class AppointDeviceItemView extends FrameLayout {

    private RecyclerView recyclerView;
    /**
     * Null means no date is selected. It changes only through row taps.
     */
    public String selectedDate;
    private RecyclerAdapter adapter;

    private TextView emptyView;
    /**
     * Forecasts are keyed by date string. If two forecasts share a date, the later one in the list
     * wins.
     */
    private Map<String, DayForecastResp> weatherByDate = new HashMap<>();

    /**
     * The other constructors chain to this one, so initView runs exactly once per construction.
     */
    public AppointDeviceItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public AppointDeviceItemView(@NonNull Context context) {
        this(context, null);
    }

    public AppointDeviceItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        // Inflating with this as root attaches the header layout to this FrameLayout and returns
        // this view.
        View view = View.inflate(getContext(), R.layout.view_appoint_device_item_header, this);

        recyclerView = (RecyclerView) ViewUtils.findView(view, R.id.rv);
        emptyView = (TextView) ViewUtils.findView(view, R.id.tv_empty);
    }

    public void setWeather(List<DayForecastResp> weatherList) {
        // Clearing first means dates missing from the new list lose their old weather. A null list
        // clears all weather.
        weatherByDate.clear();

        if (weatherList != null) {
            for (DayForecastResp weather : weatherList) {
                weatherByDate.put(weather.getDate(), weather);
            }
        }

        // adapter is null until set is first called. In that case the weather appears when set
        // later binds the rows.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void set(List<String> list) {
        // Each call replaces the adapter. The raw cast requires the list to be an ArrayList at
        // runtime.
        adapter = new RecyclerAdapter((ArrayList) list) {
            @Override
            public RecyclerViewHolder onCreateItemHolder(ViewGroup parent) {
                View view = View.inflate(getContext(), R.layout.adapter_device_item_date_normal, null);

                return new RecyclerViewHolder(view);
            }

            @Override
            public void onBindItem(RecyclerView.ViewHolder holder, int position) {
                String date = (String) holder.itemView.getTag(R.id.data);

                TextView tv_weather = (TextView) ViewUtils.findView(holder.itemView, R.id.tv_weather);
                TextView tv_date_bold = (TextView) ViewUtils.findView(holder.itemView, R.id.tv_date_bold);
                TextView tv_week = (TextView) ViewUtils.findView(holder.itemView, R.id.tv_week);
                TextView tv_date = (TextView) ViewUtils.findView(holder.itemView, R.id.tv_date);

                // The plain date text is always hidden in normal rows; the select row shows its
                // own tv_date instead.
                tv_date.setVisibility(View.INVISIBLE);

                // The date is read from the row's R.id.data tag. A missing tag becomes "", which
                // matches no forecast.
                if (date == null) {
                    date = "";
                }

                DayForecastResp dayForecastResp = weatherByDate.get(date);

                if (dayForecastResp == null) {
                    tv_weather.setVisibility(View.INVISIBLE);
                } else {
                    tv_weather.setVisibility(View.VISIBLE);

                    Typeface weatherIconsFont = Typeface.createFromAsset(getResources().getAssets(), "weathericons_regular_webfont.ttf");

                    // The icon string is shown in the weather icon font. A forecast without an
                    // icon shows an empty, visible label.
                    if (dayForecastResp.getIcon() != null) {
                        tv_weather.setTypeface(weatherIconsFont);
                        tv_weather.setText(dayForecastResp.getIcon());
                    } else {
                        tv_weather.setText("");
                    }
                }

                // Removing the four-digit year and its dash turns "YYYY-MM-DD" into "MM-DD".
                tv_date_bold.setText(date.toString().replaceAll("\\d{4}-", ""));

                String dateString = date;

                Date date1 = DateUtils.parse(dateString, "yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date1);
                // Calendar's DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the chain
                // below maps each value to its Chinese weekday name.
                int week = calendar.get(Calendar.DAY_OF_WEEK);
                System.out.println(week);

                String weekstr = "";

                if (week == 1) {
                    weekstr = "星期日";
                } else if (week == 7) {
                    weekstr = "星期六";
                } else if (week == 6) {
                    weekstr = "星期五";
                } else if (week == 5) {
                    weekstr = "星期四";
                } else if (week == 4) {
                    weekstr = "星期三";
                } else if (week == 3) {
                    weekstr = "星期二";
                } else if (week == 2) {
                    weekstr = "星期一";
                }

                tv_week.setText(weekstr);

                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Instrumented
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The tapped row's date becomes selected. Rebinding then moves that row to
                        // view type 3 through getItemViewType.
                        selectedDate = (String) v.getTag(R.id.data);

                        // The next lines also cast the hosting context to DebugLogger, so the view
                        // must live in a context that implements it.
                        int position = (int) v.getTag(R.id.position);
                        adapter.notifyDataSetChanged();
                        ((DebugLogger) getContext()).onComponentChanged(AppointDeviceItemView.class.getName(), null);

                        scrollToItem(v, position);
                    }
                });
            }

            @Override
            public HeaderHolder onCreateLoadMoreHolder(ViewGroup parent) {
                View view = View.inflate(getContext(), R.layout.adapter_device_item_date_select, null);

                return new HeaderHolder(view);
            }

            @Override
            public void onBindLoadMore(RecyclerView.ViewHolder holder, int position) {
                super.onBindLoadMore(holder, position);

                TextView tv_date = (TextView) ViewUtils.findView(holder.itemView, R.id.tv_date);
                Object object = holder.itemView.getTag(R.id.data);
                String date = object == null ? "" : object.toString();

                tv_date.setText(date.replaceAll("\\d{4}-", ""));

                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Instrumented
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Tapping the already-selected row clears the selection, and every row
                        // returns to the normal layout.
                        selectedDate = null;

                        adapter.notifyDataSetChanged();
                        ((DebugLogger) getContext()).onComponentChanged(AppointDeviceItemView.class.getName(), null);

                        int position = (int) v.getTag(R.id.position);

                        scrollToItem(v, position);
                    }
                });
            }

            // getItem is called for every position, so each list entry must be non-null.
            @Override
            public int getItemViewType(int position) {
                // the selected date uses the select layout
                if (getItem(position).equals(selectedDate)) {
                    return 3;
                }

                return super.getItemViewType(position);
            }
        };

        // With no dates the empty text shows. INVISIBLE keeps the list's space in the layout.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(VISIBLE);
            recyclerView.setVisibility(INVISIBLE);
        } else {
            emptyView.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
        }

        recyclerView.setAdapter(adapter);
    }

    /**
     * Scrolls to the tapped position only when the row starts past the left edge (getLeft below 0)
     * or is the last visible item. For example, with last visible index 4 and a tap on row 4, it
     * scrolls to 4; otherwise it does nothing. The layout manager must be a LinearLayoutManager.
     */
    private void scrollToItem(View v, int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        boolean isAlreadyToShowing = v.getLeft() < 0;
        boolean isLastItem = lastVisibleItem == position;

        if (isAlreadyToShowing) {
            layoutManager.scrollToPosition(position);
        } else if (isLastItem) {
            layoutManager.scrollToPosition(position);
        }
    }
}
