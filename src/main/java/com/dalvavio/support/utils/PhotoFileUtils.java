/*
 * Prepares a picked photo for upload. getPath turns its address into a file path, and processPhoto
 * decodes that file at a reduced size and writes it as a JPEG under a new path from StorageUtils,
 * which it returns in a map.
 */
package com.dalvavio.support.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Photos before upload: scaled down to at most 1280 pixels a side and saved as a new JPEG. */
public class PhotoFileUtils {
    private static final int MAX_SIDE = 1280;

    /** The map holds the processed file's path under "new_file". */
    public static Map<String, Object> processPhoto(String path) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass reads only the width and height, without allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until the longest side fits: for a 4000×3000 photo the longest
        // side goes 4000, 2000, then 1000 at size 4, giving about 1000×750. An undecodable file
        // yields no size, so the loop stops at 1 and the null check below throws.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + path);
        }
        String newPath = StorageUtils.createPhotoPath();
        FileOutputStream out = new FileOutputStream(newPath);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } finally {
            out.close();
        }
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("new_file", newPath);
        return result;
    }

    /** The file behind a picked picture's address. */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other addresses are looked up in the media store's file column, and an empty result
        // gives null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        try {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
