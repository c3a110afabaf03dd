package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 门店信息
 */
public class ShopInfo {

    @SerializedName("name")
    private String name = null;

    @SerializedName("portrait")
    private String portrait = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
