package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 订单详情
 */
public class OrderDetailResponse {

    @SerializedName("order_service_info")
    private OrderServiceInfo orderServiceInfo = null;

    public OrderServiceInfo getOrderServiceInfo() {
        return orderServiceInfo;
    }

    public void setOrderServiceInfo(OrderServiceInfo orderServiceInfo) {
        this.orderServiceInfo = orderServiceInfo;
    }
}
