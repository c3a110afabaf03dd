package com.dalvavio.customer.bridge;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dalvavio.customer.order.SelectBeauticianActivity;
import com.dalvavio.customer.ui.activity.CustomerWebViewActivity;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.WebViewJavascriptBridge;

import org.json.JSONObject;

/**
 * The handlers the customer pages (rating, VIP card) call: "selectBeautician" picks a beautician
 * of the shop the page names (the pick returns to the page's handler of the same name, request
 * 5874), "recharge" starts the VIP card recharge of the amount the page sends.
 */
public class RatingListener {
    private final Activity activity;
    private final WebView webView;

    public RatingListener(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void register(WebViewJavascriptBridge bridge) {
        bridge.registerHandler("selectBeautician", new WebViewJavascriptBridge.MessageHandler() {
            @Override
            public void handle(String data, WebViewJavascriptBridge.ResponseCallback callback) {
                Intent intent = new Intent(activity, SelectBeauticianActivity.class);
                try {
                    JSONObject json = new JSONObject(data);
                    intent.putExtra("id", json.optInt("id", -1));
                    intent.putExtra("shop_id", json.optInt("shop_id", -1));
                    intent.putExtra("type", json.optInt("type", -1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.startActivityForResult(intent, 5874);
            }
        });
        bridge.registerHandler("recharge", new WebViewJavascriptBridge.MessageHandler() {
            @Override
            public void handle(String data, WebViewJavascriptBridge.ResponseCallback callback) {
                if (activity instanceof CustomerWebViewActivity) {
                    ((CustomerWebViewActivity) activity).recharge(NumberUtils.parseInt(data));
                }
            }
        });
    }
}
