package com.dalvavio.customer.ui.login;

import java.util.Map;

/** Keeps the WeChat user's ids, nickname and head image on the guide, which signs in with them. */
class WechatPlatformInfoListener extends WechatAuthListener {

    WechatPlatformInfoListener(GuideActivity guide) {
        super(guide);
    }

    @Override
    void keep(Map<String, String> data) {
        guide.unionId = data.get("unionid");
        guide.openId = data.get("openid");
        guide.nickname = data.get("nickname");
        guide.avatarUrl = data.get("headimgurl");
        guide.verifyWechatUser(data);
    }
}
