package com.dalvavio.pays.weixin;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Hands a WeChat payment to the WeChat app. The map holds the server's pay parameters (appid,
 * partnerid, prepayid, noncestr, timestamp, package, sign) and "extra_data", which comes back with
 * the result to the app's WXPayEntryActivity.
 */
public class WeixinPayManager {
    private static WeixinPayManager instance;
    private final Context context;

    private WeixinPayManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WeixinPayManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeixinPayManager(context);
        }
        return instance;
    }

    public void pay(Map<String, String> data, Activity activity) {
        PayReq request = new PayReq();
        request.appId = data.get("appid");
        request.partnerId = data.get("partnerid");
        request.prepayId = data.get("prepayid");
        request.nonceStr = data.get("noncestr");
        request.timeStamp = data.get("timestamp");
        request.packageValue = data.get("package");
        request.sign = data.get("sign");
        request.extData = data.get("extra_data");
        IWXAPI api = WXAPIFactory.createWXAPI(activity, request.appId);
        api.registerApp(request.appId);
        api.sendReq(request);
    }
}
