package com.dalvavio.support.utils;

/** Extra names that several screens share. */
public class IntentKeys {
    /** The selected date, as yyyy-MM-dd. */
    public static final String S = "selected_date";
}
