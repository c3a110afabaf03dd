/*
 * Holds the name, description and icon URL of a tag as plain strings mapped from JSON. It is the
 * element type of the tag lists in ServicePackageItem, ShopDetail, ShopItem and ShopSummary.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 服务标签
 */
public class ServiceTag {

    @SerializedName("name")
    private String name = null;

    @SerializedName("description")
    private String description = null;

    /**
     * Null when the JSON has no icon_url key.
     */
    @SerializedName("icon_url")
    private String iconUrl = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
