/*
 * Recharge body with one Integer amount, so it holds whole numbers only. Default Gson omits a null
 * amount.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * VIP卡充值
 */
public class RechargeRequest {

    @SerializedName("amount")
    private Integer amount = null;

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }
}
