/*
 * Holds a merchant order's number, amount and status as three strings bound to order_num, amount
 * and status.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 商家订单详情
 */
public class FirmOrderDetail {

    @SerializedName("order_num")
    private String orderNum = null;

    /**
     * Text rather than a number, so parse it before any sum; it is null when the JSON omits
     * amount.
     */
    @SerializedName("amount")
    private String amount = null;

    @SerializedName("status")
    private String status = null;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
