package com.dalvavio.support.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.dalvavio.support.R;
import com.dalvavio.support.utils.PermissionUtils.PermissionCallback;
import com.dalvavio.support.ui.widget.BottomDialog;

/**
 * The photo source sheet: the camera (asked for its permission first; the callback runs once it
 * is granted) or the album (comes back with request code 9162).
 */
public class CameraUtil {

    public static void showPhotoPicker(Activity activity, Fragment fragment, PermissionCallback callback) {
        new BottomDialog(activity)
                .setTopButton(activity.getString(R.string.caputre), new CameraUtil$2(activity, fragment, callback))
                .setBottomButton(activity.getString(R.string.album), new CameraUtil$1(activity))
                .show();
    }
}
