/*
 * Single-field reply read by Gson. payUrl stays null when the response has no pay_url key.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 订单支付结果：在线支付时为支付参数
 */
public class PayOrderResponse {

    @SerializedName("pay_url")
    private String payUrl = null;

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
