package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Stand-in for the Umeng share SDK (the SDK and the platforms' apps can't be had here): no
 * platform's app is installed, so a platform sign-in ends cancelled. A test's own call
 * (signedInWith) installs one platform whose sign-in hands back the given profile.
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static SHARE_MEDIA installed;
    private static Map<String, String> account;

    /** The platform whose app is installed and the profile its sign-in answers; null for none. */
    public static void signedInWith(SHARE_MEDIA platform, Map<String, String> profile) {
        installed = platform;
        account = profile;
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return platform != null && platform == installed;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Authorising needs the platform's app too: with it, the authorisation hands back the account's map. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (platform == installed) {
            listener.onComplete(platform, 0, account);
        } else {
            listener.onCancel(platform, 0);
        }
    }

    /** Signing in with a platform's account needs its app: without it the sign-in ends cancelled. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (platform == installed) {
            listener.onComplete(platform, 2, account);
        } else {
            listener.onCancel(platform, 0);
        }
    }
}
