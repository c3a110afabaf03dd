package com.dalvavio.support.ui.widget;

import android.widget.TimePicker;

import java.util.Calendar;

/** A TimePicker shows the time of day of a moment; the day stays the one it was given. */
public class DateHelper {

    public static void initTimePicker(TimePicker picker, long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        picker.setTag(c);
        picker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        picker.setCurrentMinute(c.get(Calendar.MINUTE));
    }

    public static long getTime(TimePicker picker) {
        Calendar c = picker.getTag() instanceof Calendar ? (Calendar) picker.getTag() : Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour());
        c.set(Calendar.MINUTE, picker.getCurrentMinute());
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
