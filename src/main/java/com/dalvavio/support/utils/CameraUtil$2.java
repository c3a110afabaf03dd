package com.dalvavio.support.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.support.v4.app.Fragment;

import com.dalvavio.support.ui.widget.BottomDialog;
import com.dalvavio.support.utils.PermissionUtils.PermissionCallback;

final class CameraUtil$2 implements BottomDialog.OnBtnClickListener {
    final Activity activity;
    final Fragment fragment;
    final PermissionCallback callback;

    CameraUtil$2(Activity activity, Fragment fragment, PermissionCallback callback) {
        this.activity = activity;
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    @TargetApi(23)
    public void onClick(BottomDialog dialog) {
        dialog.dismiss();
        try {
            // 0 is PackageManager.PERMISSION_GRANTED.
            if (activity.checkSelfPermission(Manifest.permission.CAMERA) != 0) {
                // Asking through the fragment delivers the result, with code 434, to the fragment
                // instead of the activity.
                if (fragment != null) {
                    fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 434);
                } else {
                    activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 434);
                }
            } else if (callback != null) {
                callback.onGranted();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
