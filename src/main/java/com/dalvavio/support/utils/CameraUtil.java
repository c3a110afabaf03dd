/*
 * Shows a bottom sheet with a camera button and an album button, each a small listener that keeps
 * what its click needs. Both buttons close the sheet first. The album button then opens the picker
 * through CropHelper. The camera button asks for the camera permission if it is not held, through
 * the fragment when there is one and otherwise through the activity. If the permission is already
 * held, it calls the callback instead.
 */
package com.dalvavio.support.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import com.dalvavio.support.crop.CropHelper;

import com.dalvavio.support.R;
import com.dalvavio.support.utils.PermissionUtils.PermissionCallback;
import com.dalvavio.support.ui.widget.BottomDialog;

/**
 * The photo source sheet: the camera (asked for its permission first; the callback runs once it
 * is granted) or the album (comes back with request code 9162).
 */
public class CameraUtil {

    /**
     * The fragment may be null, in which case the permission request goes through the activity.
     * The callback may also be null, and then a tap on the camera button does nothing once the
     * permission is held.
     */
    public static void showPhotoPicker(Activity activity, Fragment fragment, PermissionCallback callback) {
        new BottomDialog(activity)
                .setTopButton(activity.getString(R.string.caputre), new CaptureClick(activity, fragment, callback))
                .setBottomButton(activity.getString(R.string.album), new AlbumClick(activity))
                .show();
    }

    /** The album button. */
    private static final class AlbumClick implements BottomDialog.OnBtnClickListener {
        final Activity activity;

        AlbumClick(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(BottomDialog dialog) {
            // The dialog is closed before the album opens.
            dialog.dismiss();
            CropHelper.pickImage(activity, 9162);
        }
    }

    /** The camera button. */
    private static final class CaptureClick implements BottomDialog.OnBtnClickListener {
        final Activity activity;
        final Fragment fragment;
        final PermissionCallback callback;

        CaptureClick(Activity activity, Fragment fragment, PermissionCallback callback) {
            this.activity = activity;
            this.fragment = fragment;
            this.callback = callback;
        }

        @Override
        @TargetApi(23)
        public void onClick(BottomDialog dialog) {
            dialog.dismiss();
            try {
                if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Asking through the fragment sends the result, with code 434, to the
                    // fragment's onRequestPermissionsResult rather than to the activity's.
                    if (fragment != null) {
                        fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 434);
                    } else {
                        activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 434);
                    }
                } else if (callback != null) {
                    // The callback is called here only when the permission was already held; a
                    // fresh request returns without calling it.
                    callback.onGranted();
                }
            } catch (Exception e) {
                // Any exception from the check or the request is only printed, and since the sheet
                // is already closed, the tap ends with nothing shown.
                e.printStackTrace();
            }
        }
    }
}
