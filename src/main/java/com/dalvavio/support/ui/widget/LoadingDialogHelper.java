package com.dalvavio.support.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/** The loading dialog of the base screens: shown once, then reused with a new message. */
public class LoadingDialogHelper {

    public static ProgressDialog show(Activity activity, String message, boolean indeterminate,
                                      boolean cancelable) {
        return ProgressDialog.show(activity, null, message, indeterminate, cancelable);
    }

    /** Shows the dialog again if it was dismissed or cancelled. */
    public static void update(Activity activity, ProgressDialog dialog, String message) {
        dialog.setMessage(message);
        if (!dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }
}
