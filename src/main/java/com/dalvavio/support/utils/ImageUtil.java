package com.dalvavio.support.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.dalvavio.support.MNJLibraryInitializer;

/**
 * Addresses of the server's images (ImageApi: /image/{id}?type=WIDTHxHEIGHT).
 */
public class ImageUtil {

    public static String getImgURL(String imageId, int width, int height) {
        return MNJLibraryInitializer.getInstance().getBaseUrl() + "/image/" + imageId + "?type=" + width + "x" + height;
    }

    /**
     * Sets a blurred copy of the bitmap as the view's background: scaled down to an eighth and
     * back up with filtering, which spreads each pixel over its neighbours.
     */
    public static void applyBlur(Context context, Bitmap bitmap, View view) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 8),
                Math.max(1, bitmap.getHeight() / 8), true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
        drawBackground(context, blurred, view);
    }

    /** Sets the bitmap as the view's background. */
    public static void drawBackground(Context context, Bitmap bitmap, View view) {
        view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
    }
}
