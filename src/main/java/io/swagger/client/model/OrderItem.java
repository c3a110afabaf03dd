/*
 * Maps one row of an order list into a String id, a name, an image id, a Float amount, a state, a
 * Long timestamp and an Integer item type, each from its JSON key.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 订单列表项
 */
public class OrderItem {

    /**
     * The id is a String, matching Order, so compare it with equals.
     */
    @SerializedName("id")
    private String id = null;

    @SerializedName("name")
    private String name = null;

    /**
     * Image id as a String, while CustomerItem keeps img_id as an Integer.
     */
    @SerializedName("img_id")
    private String imgId = null;

    /**
     * Float holds about seven significant digits, so 12345.67 is stored as 12345.669921875; the
     * Order amount for the same order is a String and will not match it by equals.
     */
    @SerializedName("amount")
    private Float amount = null;

    @SerializedName("state")
    private String state = null;

    /**
     * Long wrapper; unboxing it when timestamp is absent throws NullPointerException.
     */
    @SerializedName("timestamp")
    private Long timestamp = null;

    /**
     * Integer code from item_type, read independently of state and name.
     */
    @SerializedName("item_type")
    private Integer itemType = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getItemType() {
        return itemType;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }
}
