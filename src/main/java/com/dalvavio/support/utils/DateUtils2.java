package com.dalvavio.support.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 文本与时间的判断和格式化 */
public class DateUtils2 {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** 空或只有空白 */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** 消息时间，如 2016-05-20 14:30 */
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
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
