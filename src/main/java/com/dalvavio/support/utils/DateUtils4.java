package com.dalvavio.support.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Dates as text. */
public class DateUtils4 {

    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
