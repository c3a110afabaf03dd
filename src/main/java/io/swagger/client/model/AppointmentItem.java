/*
 * Gson model of one row of an appointment list. It has fewer fields than Appointment: no state,
 * shop or payment. A field stays null when its key is absent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 预约列表项
 */
public class AppointmentItem {

    @SerializedName("id")
    private String id = null;

    @SerializedName("item_name")
    private String itemName = null;

    @SerializedName("beautician_name")
    private String beauticianName = null;

    /**
     * Boxed flag read from is_sub. It is null when the key is absent, so getIsSub can return null,
     * and a test such as if (item.getIsSub()) would then throw.
     */
    @SerializedName("is_sub")
    private Boolean isSub = null;

    @SerializedName("date")
    private String date = null;

    @SerializedName("hour")
    private Integer hour = null;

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

    public Boolean getIsSub() {
        return isSub;
    }

    public void setIsSub(Boolean isSub) {
        this.isSub = isSub;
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
}
