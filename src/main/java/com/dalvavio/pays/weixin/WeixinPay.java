package com.dalvavio.pays.weixin;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Sends a WeChat payment request built from the server's pay info (appid, partnerid, prepayid,
 * noncestr, timestamp, package, sign). The result comes back to the WeChat pay entry screen.
 */
public class WeixinPay {
    private static WeixinPay instance;
    private final Context context;

    private WeixinPay(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WeixinPay getInstance(Context context) {
        if (instance == null) {
            instance = new WeixinPay(context);
        }
        return instance;
    }

    public void sendPayReq(Map<String, String> payInfo) {
        PayReq req = new PayReq();
        req.appId = payInfo.get("appid");
        req.partnerId = payInfo.get("partnerid");
        req.prepayId = payInfo.get("prepayid");
        req.nonceStr = payInfo.get("noncestr");
        req.timeStamp = payInfo.get("timestamp");
        req.packageValue = payInfo.get("package");
        req.sign = payInfo.get("sign");
        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        api.registerApp(req.appId);
        api.sendReq(req);
    }
}
