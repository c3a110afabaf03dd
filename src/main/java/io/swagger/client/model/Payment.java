/*
 * Wraps one pay_info string from JSON, which Gson leaves null if the key is absent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 支付信息
 */
public class Payment {

    @SerializedName("pay_info")
    private String payInfo = null;

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
