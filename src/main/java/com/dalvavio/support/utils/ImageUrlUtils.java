package com.dalvavio.support.utils;

import com.dalvavio.support.MNJLibraryInitializer;

/**
 * Addresses of pictures. The server gives a picture as its image id (served by ImageApi at
 * /image/{id}, resized with ?type=WIDTHxHEIGHT) or as a full address, which is used as it is.
 */
public class ImageUrlUtils {

    /** Null for a missing picture, so the loader shows its placeholder. */
    public static String getResizedUrl(String url, int width, int height) {
        if (url == null || url.trim().length() == 0) {
            return null;
        }
        return url.contains("://") ? url : ImageUtil.getImgURL(url, width, height);
    }

    /** The picture at its own size. */
    public static String getOriginalUrl(String url) {
        if (url == null || url.trim().length() == 0 || url.contains("://")) {
            return url;
        }
        return MNJLibraryInitializer.getInstance().getBaseUrl() + "/image/" + url;
    }
}
