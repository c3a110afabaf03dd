/*
 * Refund request body holding only the order_id string, which Gson omits when null under default
 * settings.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 申请退款
 */
public class RefundRequest {

    @SerializedName("order_id")
    private String orderId = null;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
