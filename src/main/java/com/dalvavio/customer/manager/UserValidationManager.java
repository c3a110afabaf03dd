/*
 * Checks that the app-wide token and customer profile are both present; if either is null, it
 * shows a modal alert whose single button logs the user out and then restarts the app.
 */
package com.dalvavio.customer.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;

public class UserValidationManager {

    // 检查数据是否正常
    public static void checkIsValid(Context context) {
        if (MNJApplication.getToken() == null || MNJApplication.getCustomerProfile() == null) {
            // 弹出提示，确认后注销并重启应用
            new AlertDialog.Builder(context).setCancelable(false).setIcon(R.mipmap.mnj_logo)
                    .setTitle("提示").setMessage("当前用户信息已丢失，请重新登录").setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Logout is called before the restart.
                            MNJApplication.LogOut();
                            MNJApplication.RestartApp();
                        }
                    }).show();
        }

    }

}
