package com.dalvavio.support.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Dates as text. */
public class DateUtils4 {

    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public static Date now() {
        return new Date();
    }

    /** The current time in milliseconds. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** The year of a time in milliseconds, such as "2024". */
    public static String formatYear(long time) {
        return new SimpleDateFormat("yyyy").format(new Date(time));
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** The text as a date of the pattern; text that does not fit gives today. */
    public static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return new Date();
        }
    }

    public static Date addMonths(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }
}
