package com.dalvavio.support.utils;

import android.app.Activity;

import com.dalvavio.support.crop.CameraLauncher;
import com.dalvavio.support.ui.widget.BottomDialog;

final class CameraUtil$1 implements BottomDialog.OnBtnClickListener {
    final Activity activity;

    CameraUtil$1(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(BottomDialog dialog) {
        // The dialog is closed before the camera screen opens.
        dialog.dismiss();
        CameraLauncher.launch(activity, 9162);
    }
}
