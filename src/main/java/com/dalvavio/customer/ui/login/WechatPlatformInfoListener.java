package com.dalvavio.customer.ui.login;

import com.dalvavio.customer.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** Keeps the WeChat user's ids, nickname and head image on the guide. */
class WechatPlatformInfoListener implements UMAuthListener {
    private final GuideActivity guide;

    WechatPlatformInfoListener(GuideActivity guide) {
        this.guide = guide;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        guide.hideLoading();
        if (data != null) {
            guide.unionId = data.get("unionid");
            guide.openId = data.get("openid");
            guide.nickname = data.get("nickname");
            guide.avatarUrl = data.get("headimgurl");
        }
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
