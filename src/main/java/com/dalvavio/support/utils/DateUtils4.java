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

    /** Null when the text is not a date of the pattern. */
    public static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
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

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** 周日 to 周六. */
    public static String getWeekDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return "周" + "日一二三四五六".charAt(calendar.get(Calendar.DAY_OF_WEEK) - 1);
    }

    public static Date addMonths(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }
}
