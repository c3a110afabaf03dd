/*
 * Body carrying one redeem code string under the JSON key code.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 兑换码
 */
public class RedeemCodeRequest {

    @SerializedName("code")
    private String code = null;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
