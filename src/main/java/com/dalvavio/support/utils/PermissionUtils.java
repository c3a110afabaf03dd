package com.dalvavio.support.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.dalvavio.support.ui.activity.MnjBaseActivity;

/**
 * Runtime permissions. A request whose permissions are all granted runs the callback at once;
 * otherwise the system asks, and a MnjBaseActivity runs the callback from its
 * onRequestPermissionsResult.
 */
public class PermissionUtils {

    public interface PermissionCallback {
        void onGranted();
    }

    public static boolean hasPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Activity activity, String permission, int requestCode,
                                         PermissionCallback callback) {
        requestPermissions(activity, new String[]{permission}, requestCode, callback);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode,
                                          PermissionCallback callback) {
        if (hasPermissions(activity, permissions)) {
            callback.onGranted();
            return;
        }
        if (activity instanceof MnjBaseActivity) {
            ((MnjBaseActivity) activity).registerPermissionCallback(requestCode, callback);
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** Some of the permissions were refused before (the user has answered no to the request). */
    public static boolean isPermissionDenied(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
