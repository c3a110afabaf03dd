package com.dalvavio.support.utils;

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
}
