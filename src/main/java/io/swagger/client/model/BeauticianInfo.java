/*
 * Describes one filter option with a name, an icon URL string and a type string; BeauticianSummary
 * carries a list of these under facets.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 技师筛选项
 */
public class BeauticianInfo {

    @SerializedName("name")
    private String name = null;

    @SerializedName("icon_url")
    private String iconUrl = null;

    /**
     * type is free text here; no set of allowed values is checked.
     */
    @SerializedName("type")
    private String type = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
