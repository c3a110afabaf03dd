package com.dalvavio.support.utils;

import com.dalvavio.support.MNJLibraryInitializer;

/** The web pages of the app. */
public class UrlUtils {
    /** The page's JS handler that receives the app's start data (id, version, headers, data). */
    public static final String DEFAULT_HANDLER = "_app_init";

    /**
     * A page of the app's web server, given by its path or by its full address: the pages are
     * served by the server the app is set to (api_base_url).
     */
    public static String buildUrl(String url) {
        return MNJLibraryInitializer.getInstance().getBaseUrl() + url.replaceFirst("^[a-z]+://[^/]*", "");
    }
}
