package com.easemob.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Stand-in for the Easemob SDK's DateUtils (the SDK is not served): message times as the lists show them. */
public class DateUtils {

    /** The time of day for today, "昨天" and the time for yesterday, else the date and time. */
    public static String getTimestampString(Date date) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis();
        if (date.getTime() >= today) {
            return new SimpleDateFormat("HH:mm").format(date);
        }
        if (date.getTime() >= today - 24 * 3600 * 1000L) {
            return new SimpleDateFormat("昨天 HH:mm").format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }
}
