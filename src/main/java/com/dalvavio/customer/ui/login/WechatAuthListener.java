/*
 * Receives the outcome of a WeChat authorisation and writes the returned fields onto the guide's
 * public fields. Every outcome hides the guide's loading indicator. Failure and cancellation also
 * show a toast. On success, keep decides which fields are stored, and subclasses override it.
 */
package com.dalvavio.customer.ui.login;

import com.dalvavio.customer.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** Keeps the WeChat authorisation (code, openid and tokens) on the guide. */
class WechatAuthListener implements UMAuthListener {
    final GuideActivity guide;

    WechatAuthListener(GuideActivity guide) {
        this.guide = guide;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        guide.hideLoading();
        // A null result map stores nothing and leaves earlier values on the guide.
        if (data != null) {
            keep(data);
        }
    }

    /**
     * Overridable: a subclass swaps in its own field mapping; keys missing from the map set the
     * field to null.
     */
    void keep(Map<String, String> data) {
        guide.authCode = data.get("code");
        guide.openId = data.get("openid");
        guide.accessToken = data.get("access_token");
        guide.refreshToken = data.get("refresh_token");
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        guide.hideLoading();
        guide.showToastRes(R.string.wechat_auth_failed);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        guide.hideLoading();
        guide.showToastRes(R.string.wechat_auth_cancelled);
    }
}
