/*
 * Gson model of one appointment's details, read from the JSON keys named in @SerializedName. A key
 * missing from the reply leaves its field null, so callers must check hour and payment for null
 * before unboxing them.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 预约详情
 */
public class Appointment {

    @SerializedName("id")
    private String id = null;

    @SerializedName("item_name")
    private String itemName = null;

    @SerializedName("beautician_name")
    private String beauticianName = null;

    /**
     * State is kept as the raw string the server sends.
     */
    @SerializedName("state")
    private String state = null;

    @SerializedName("date")
    private String date = null;

    /**
     * The day and the hour of the slot are held apart: date holds the day as a string and hour
     * holds the whole hour as a number.
     */
    @SerializedName("hour")
    private Integer hour = null;

    /**
     * Shop position as a nested Location object, which Gson fills from the nested JSON object.
     */
    @SerializedName("shop_location")
    private Location shopLocation = null;

    @SerializedName("payment")
    private Integer payment = null;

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

    public String getBeauticianName() {
        return beauticianName;
    }

    public void setBeauticianName(String beauticianName) {
        this.beauticianName = beauticianName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getHour() {
        return hour;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public Location getShopLocation() {
        return shopLocation;
    }

    public void setShopLocation(Location shopLocation) {
        this.shopLocation = shopLocation;
    }

    public Integer getPayment() {
        return payment;
    }

    public void setPayment(Integer payment) {
        this.payment = payment;
    }
}
