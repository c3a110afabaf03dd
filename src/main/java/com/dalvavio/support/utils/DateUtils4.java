package com.dalvavio.support.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Dates as text. */
public class DateUtils4 {

    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public static Date now() {
        return new Date();
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** Null when the text does not match the pattern. */
    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
