package com.dalvavio.support.utils;

/** Extra names that several screens share. */
public class IntentKeys {
    /** The selected date, as yyyy-MM-dd. */
    public static final String S = "selected_date";

    // group C
    /** The appointment's time, as yyyy-MM-dd HH:mm:ss, and its day, for the beautician picker. */
    public static final String APPOINT_TIME = "appoint_time";
    public static final String APPOINT_DATE = "appoint_date";
}
