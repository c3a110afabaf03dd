package com.dalvavio.support.utils;

/** Texts for the list rows: blank checks, day periods and distances. */
public class DateUtils2 {

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** 上午 before noon, 下午 until six, then 晚上. */
    public static String getDayPeriod(int hour) {
        if (hour < 12) {
            return "上午";
        }
        return hour < 18 ? "下午" : "晚上";
    }

    /** Metres as "350m", from a kilometre on as "1.2km". */
    public static String formatDistance(int metres) {
        if (metres < 1000) {
            return metres + "m";
        }
        return String.format(java.util.Locale.US, "%.1fkm", metres / 1000f);
    }
}
