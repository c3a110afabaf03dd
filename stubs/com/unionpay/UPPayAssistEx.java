package com.unionpay;

import android.app.Activity;

/**
 * Stand-in for the UnionPay payment plugin (it can't be had here): the plugin is not installed, so
 * startPay answers PLUGIN_NOT_FOUND and no payment starts.
 */
public class UPPayAssistEx {
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
