package com.dalvavio.support.utils;

/** The web pages of the app. */
public class UrlUtils {
    /** The page's JS handler that receives the app's start data (id, version, headers, data). */
    public static final String DEFAULT_HANDLER = "_app_init";
}
