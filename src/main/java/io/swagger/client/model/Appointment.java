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
}
