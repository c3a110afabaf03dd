package com.easemob.util;

import android.content.Context;

import java.io.File;

/** Stand-in for the Easemob SDK's PathUtil (the SDK is not served): the chat's folders in the app's files. */
public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();

    private File imagePath;

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        imagePath = new File(context.getFilesDir(), "chat/image");
        imagePath.mkdirs();
    }

    public File getImagePath() {
        return imagePath;
    }
}
