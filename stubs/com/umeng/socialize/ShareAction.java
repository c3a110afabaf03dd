package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.h;

/**
 * Stand-in for the Umeng share SDK's share (the SDK and the platforms' apps can't be had here):
 * the platform's app is not there, so every share ends cancelled. The last page offered for sharing
 * and its platform are kept (lastShared, lastPlatform).
 */
public class ShareAction {
    public static h lastShared;
    public static SHARE_MEDIA lastPlatform;
    private h web;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(h web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        lastShared = web;
        lastPlatform = platform;
        if (listener != null) {
            listener.onCancel(platform);
        }
    }
}
