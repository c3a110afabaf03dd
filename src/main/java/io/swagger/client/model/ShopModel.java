/*
 * The smallest view of a shop, holding an id, a name and an icon string, each bound to its JSON
 * key and null when absent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 订单中的门店
 */
public class ShopModel {

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("name")
    private String name = null;

    /**
     * Named icon here, where ShopInfo and ShopSummary use logo.
     */
    @SerializedName("icon")
    private String icon = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
