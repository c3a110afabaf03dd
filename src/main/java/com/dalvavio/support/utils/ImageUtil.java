package com.dalvavio.support.utils;

import com.dalvavio.support.MNJLibraryInitializer;

/**
 * Addresses of the server's images (ImageApi: /image/{id}?type=WIDTHxHEIGHT).
 */
public class ImageUtil {

    public static String getImgURL(String imageId, int width, int height) {
        return MNJLibraryInitializer.getInstance().getBaseUrl() + "/image/" + imageId + "?type=" + width + "x" + height;
    }
}
