package com.dalvavio.support.utils;

import android.app.Activity;

import com.dalvavio.support.crop.CropHelper;
import com.dalvavio.support.ui.widget.BottomDialog;

final class CameraUtil$1 implements BottomDialog.OnBtnClickListener {
    final Activity activity;

    CameraUtil$1(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(BottomDialog dialog) {
        // The dialog is closed before the album opens.
        dialog.dismiss();
        CropHelper.pickImage(activity, 9162);
    }
}
