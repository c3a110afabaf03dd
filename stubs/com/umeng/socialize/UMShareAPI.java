package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng share SDK (the SDK and the platforms' apps can't be had here): no
 * platform's app is installed, so a platform sign-in ends cancelled.
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Signing in with a platform's account needs its app, so the sign-in ends cancelled. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onCancel(platform, 0);
    }
}
