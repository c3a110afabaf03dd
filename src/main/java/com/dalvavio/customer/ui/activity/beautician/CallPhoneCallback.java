package com.dalvavio.customer.ui.activity.beautician;

import android.view.View;

import com.dalvavio.support.ui.activity.MnjBaseActivity;
import com.dalvavio.support.utils.PermissionUtils;

/**
 * Calls the number once the phone permission is granted, from the screen the view sits in.
 */
class CallPhoneCallback implements PermissionUtils.PermissionCallback {
    private final View view;
    private final String phone;

    CallPhoneCallback(View view, String phone) {
        this.view = view;
        this.phone = phone;
    }

    @Override
    public void onGranted() {
        ((MnjBaseActivity) view.getContext()).callPhone(phone);
    }
}
