package com.dalvavio.customer.ui.activity.beautician;

/**
 * One day of a date strip: the date (yyyy-MM-dd) and its label (今天, 明天, 后天 or the weekday).
 */
public class DateTab {
    public String date;
    public String weekLabel;
}
