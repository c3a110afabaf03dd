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
}
