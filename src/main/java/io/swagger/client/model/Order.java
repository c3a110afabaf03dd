/*
 * Holds one order as read from JSON: identity, item and beautician details, customer name, payment
 * code, time, amount, state and an optional nested review. Gson binds each field to its snake_case
 * key and leaves it null when the key is absent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 订单详情
 */
public class Order {

    /**
     * The order id is a String, unlike the Integer beauticianId, so compare it with equals.
     */
    @SerializedName("id")
    private String id = null;

    @SerializedName("item_name")
    private String itemName = null;

    /**
     * beauticianId and beauticianName come from separate keys and are not checked against each
     * other.
     */
    @SerializedName("beautician_id")
    private Integer beauticianId = null;

    @SerializedName("beautician_name")
    private String beauticianName = null;

    @SerializedName("customer_name")
    private String customerName = null;

    @SerializedName("item_img")
    private String itemImg = null;

    /**
     * Integer code read from payment; no mapping to a payment method is defined here, and unboxing
     * null throws.
     */
    @SerializedName("payment")
    private Integer payment = null;

    /**
     * A Long here but a BigDecimal in Comment, so the two timestamps need converting before
     * comparison.
     */
    @SerializedName("timestamp")
    private Long timestamp = null;

    /**
     * The amount is text; parse it, for example with new BigDecimal, before arithmetic.
     */
    @SerializedName("amount")
    private String amount = null;

    @SerializedName("state")
    private String state = null;

    /**
     * Nested Comment from the comment key; stays null when the JSON carries no review for the
     * order.
     */
    @SerializedName("comment")
    private Comment comment = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Integer getBeauticianId() {
        return beauticianId;
    }

    public void setBeauticianId(Integer beauticianId) {
        this.beauticianId = beauticianId;
    }

    public String getBeauticianName() {
        return beauticianName;
    }

    public void setBeauticianName(String beauticianName) {
        this.beauticianName = beauticianName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getItemImg() {
        return itemImg;
    }

    public void setItemImg(String itemImg) {
        this.itemImg = itemImg;
    }

    public Integer getPayment() {
        return payment;
    }

    public void setPayment(Integer payment) {
        this.payment = payment;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }
}
