package com.dalvavio.support.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvavio.support.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The 42 day cells (six weeks from Sunday) around one month. Each cell's view carries its date,
 * as yyyy-MM-dd, under R.id.data; days of the neighbouring months are dimmed, and the cell of a
 * selected date is activated.
 */
public class CalendarAdapter extends BaseAdapter {
    protected String[] dates = new String[42];
    private final Context context;
    private final int month;

    /**
     * The month shown is year/month (month from 1) moved by jumpYear years and jumpMonth months;
     * day is the day given with it.
     */
    public CalendarAdapter(Context context, Resources resources, int jumpMonth, int jumpYear,
                           int year, int month, int day) {
        this.context = context;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year + jumpYear, month - 1 + jumpMonth, 1);
        this.month = c.get(Calendar.MONTH);
        c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_WEEK));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < dates.length; i++) {
            dates[i] = format.format(c.getTime());
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    public int getCount() {
        return dates.length;
    }

    @Override
    public Object getItem(int position) {
        return dates[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.calendar_item, parent, false);
        String date = dates[position];
        view.setTag(R.id.data, date);
        TextView dayText = (TextView) view.findViewById(R.id.tvtext);
        dayText.setText(String.valueOf(Integer.parseInt(date.substring(8))));
        dayText.setAlpha(Integer.parseInt(date.substring(5, 7)) - 1 == month ? 1f : 0.4f);
        view.setActivated(isSelectedDate(position));
        bindBadgeView((TextView) view.findViewById(R.id.tv_badge), position, date);
        return view;
    }

    protected boolean isSelectedDate(int position) {
        return false;
    }

    protected void bindBadgeView(TextView view, int position, String date) {
    }
}
