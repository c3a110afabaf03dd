package com.dalvavio.support.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/** Starts the camera; the photo comes back to onActivityResult with request code 11. */
public class CameraUtils {
    public static final int REQUEST_CAMERA = 11;

    public static void takePicture(Activity activity, String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** The photo comes back to the fragment's onActivityResult. */
    public static void takePicture(Fragment fragment, String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        fragment.startActivityForResult(intent, REQUEST_CAMERA);
    }
}
