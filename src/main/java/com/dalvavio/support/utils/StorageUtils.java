package com.dalvavio.support.utils;

import android.content.Context;

import com.dalvavio.support.app.MNJBaseApplication;

import java.io.File;

/** The app's folders for files it makes, such as photos. */
public class StorageUtils {

    public static File getDirectory(Context context, String name) {
        File dir = context.getExternalFilesDir(name);
        return dir != null ? dir : new File(context.getFilesDir(), name);
    }

    /** A new file name in the photo folder. */
    public static String createPhotoPath() {
        File dir = getDirectory(MNJBaseApplication.getInstance(), "photo");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }
}
