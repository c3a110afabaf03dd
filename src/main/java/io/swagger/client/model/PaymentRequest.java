/*
 * A second order payment body, using the keys id, bid, cid and payment instead of
 * PayOrderRequest's order_id, bonus_id, user_id and pay_type. The two bodies are therefore not
 * interchangeable on the wire.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 订单支付
 */
public class PaymentRequest {

    /**
     * id is a String, while bid, cid and payment are Integer.
     */
    @SerializedName("id")
    private String id = null;

    @SerializedName("bid")
    private Integer bid = null;

    @SerializedName("cid")
    private Integer cid = null;

    @SerializedName("payment")
    private Integer payment = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getBid() {
        return bid;
    }

    public void setBid(Integer bid) {
        this.bid = bid;
    }

    public Integer getCid() {
        return cid;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public Integer getPayment() {
        return payment;
    }

    public void setPayment(Integer payment) {
        this.payment = payment;
    }
}
