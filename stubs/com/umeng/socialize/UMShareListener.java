package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Stand-in for the Umeng share SDK's share callback (the SDK is not served). */
public interface UMShareListener {
    void onCancel(SHARE_MEDIA platform);
}
