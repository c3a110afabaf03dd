package com.dalvavio.support.utils;

import com.dalvavio.support.MNJLibraryInitializer;

/** The web pages of the app. */
public class UrlUtils {
    /** The page's JS handler that receives the app's start data (id, version, headers, data). */
    public static final String DEFAULT_HANDLER = "_app_init";

    /** The address of a page of the app's web host (the REST host, a setting). */
    public static String buildUrl(String path) {
        return MNJLibraryInitializer.getInstance().getBaseUrl() + path;
    }
}
