package com.dalvavio.support.utils;

import com.dalvavio.support.MNJLibraryInitializer;

/** The web pages of the app. */
public class UrlUtils {

    /** The address of a page of the app's web host (the REST host, a setting). */
    public static String buildUrl(String path) {
        return MNJLibraryInitializer.getInstance().getBaseUrl() + path;
    }
}
