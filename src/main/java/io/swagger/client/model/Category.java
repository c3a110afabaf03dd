/*
 * Maps one service category from JSON into id, name and icon, all kept as strings exactly as
 * received.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 服务分类
 */
public class Category {

    /**
     * Kept as a String, so compare ids with equals and not with ==.
     */
    @SerializedName("id")
    private String id = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("icon")
    private String icon = null;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
