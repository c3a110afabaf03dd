package com.dalvavio.support.utils;

import java.text.DecimalFormat;

/** Numbers from the server's boxed and text values; a missing or bad value counts as 0. */
public class NumberUtils {

    public static int toInt(Integer value) {
        return value == null ? 0 : value;
    }

    public static int toIntOrDefault(Integer value, int defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double doubleValue(Double value) {
        return value == null ? 0 : value;
    }

    public static double parseDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean toBoolean(Boolean value) {
        return value != null && value;
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileNumber(String value) {
        return value != null && value.matches("1\\d{10}");
    }

    /** An amount without trailing zeros: "20.00" gives "20", "12.50" gives "12.5". */
    public static String formatAmount(String value) {
        return new DecimalFormat("0.##").format(parseDouble(value));
    }

    /** A price as text without an all-zero fraction: "120.00" gives "120"; other text is kept. */
    public static String format(String value) {
        if (value == null) {
            return "";
        }
        return value.matches("-?\\d+\\.0+") ? value.replaceAll("\\.0+$", "") : value;
    }

    public static float toFloat(Float value) {
        return value == null ? 0 : value;
    }

    public static float toFloat(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The number in a DecimalFormat pattern, e.g. "0.00". */
    public static String formatNumber(float value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }

    /** The number in the text, or the default when there is none. */
    public static int toIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
