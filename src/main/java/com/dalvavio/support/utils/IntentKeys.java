package com.dalvavio.support.utils;

/** Extra names that several screens share. */
public class IntentKeys {
    /** The selected date, as yyyy-MM-dd. */
    public static final String S = "selected_date";

    /** The name and the value of a filter a list is opened with. */
    public static final String FILTER_NAME = "filter_name";
    public static final String FILTER_VALUE = "filter_value";

    /** The appointment's time, as yyyy-MM-dd HH:mm:ss, and its day, for the beautician picker. */
    public static final String APPOINT_TIME = "appoint_time";
    public static final String APPOINT_DATE = "appoint_date";
}
