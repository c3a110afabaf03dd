/*
 * Request body to pay an order identified by order_id, with a bonus id, the paying user and a
 * payment type code. Under default settings, Gson omits any field left null.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 订单支付
 */
public class PayOrderRequest {

    @SerializedName("order_id")
    private String orderId = null;

    @SerializedName("bonus_id")
    private Integer bonusId = null;

    @SerializedName("user_id")
    private Integer userId = null;

    /**
     * pay_type is a bare integer code, and its values are not defined in this class.
     */
    @SerializedName("pay_type")
    private Integer payType = null;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getBonusId() {
        return bonusId;
    }

    public void setBonusId(Integer bonusId) {
        this.bonusId = bonusId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }
}
