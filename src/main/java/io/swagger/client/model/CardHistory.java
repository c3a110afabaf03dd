/*
 * Records one card transaction: a name, a type, a shop name, an amount under the key ammout and a
 * Long timestamp.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 卡消费记录
 */
public class CardHistory {

    @SerializedName("name")
    private String name = null;

    @SerializedName("type")
    private String type = null;

    @SerializedName("shop_name")
    private String shopName = null;

    /**
     * The key string ammout must match the server's key letter for letter; Gson ignores a
     * differently spelled key and leaves this field null.
     */
    @SerializedName("ammout")
    private Float ammout = null;

    /**
     * A Long, so 64-bit values fit; the unit is not fixed by this class.
     */
    @SerializedName("timestamp")
    private Long timestamp = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Float getAmmout() {
        return ammout;
    }

    public void setAmmout(Float ammout) {
        this.ammout = ammout;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
