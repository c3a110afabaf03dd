/*
 * Reads identifiers from the system TelephonyManager, fetching the service anew on each call and
 * returning its value unchanged, with no state shared between calls. getDeviceIdOrUUID adds a
 * fallback chain: the telephony device id, then a name-based UUID built from ANDROID_ID, then the
 * current time in milliseconds as text.
 */
package com.dalvavio.support.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class TeleUtil {

    private static final String TAG = TeleUtil.class.getSimpleName();

    public static String getTeleNumber(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String tel = tm.getLine1Number();
        return tel;
    }

    public static String getSimSerialNumber(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        return  tm.getSimSerialNumber();
    }

    public static String getSubscriberId(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        return  tm.getSubscriberId();
    }

    public static String getDeviceId(Activity activity) {
        TelephonyManager tManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String uid = tManager.getDeviceId();
        return uid;
    }

    /**
     * Same lookup as the Activity overload, but it takes any Context, so callers that hold no
     * Activity can use it.
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String uid = tManager.getDeviceId();
        return uid;
    }

    public static String getDeviceIdOrUUID(Context context) {
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tManager.getDeviceId();
        // The case-insensitive compare with "" catches an empty id as well as null; any non-empty
        // id is returned as is.
        if (deviceId == null || "".equalsIgnoreCase(deviceId)) {
            // Fall back to a UUID derived from ANDROID_ID, or the current time if ANDROID_ID is
            // missing or encoding fails
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                // A name-based UUID is stable, so the same ANDROID_ID gives the same string on
                // every call, while the time fallback differs each call.
                deviceId = androidId == null ? String.valueOf(System.currentTimeMillis())
                        : UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
                Log.v(TAG, "UUID: " + deviceId);
            } catch (UnsupportedEncodingException e) {
                deviceId = String.valueOf(System.currentTimeMillis());
            }
        }
        return deviceId;
    }
}
