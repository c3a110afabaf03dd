/*
 * Summarises a shop for display with its name, portrait and logo images, introduction, score, id,
 * Location and phone. Each field is read from the JSON key named in its @SerializedName.
 * ServicePackageInfo nests this type under its shop key.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 门店信息
 */
public class ShopInfo {

    @SerializedName("name")
    private String name = null;

    /**
     * Portrait and logo are separate strings, and neither falls back to the other when one is
     * null.
     */
    @SerializedName("portrait")
    private String portrait = null;

    @SerializedName("introduction")
    private String introduction = null;

    /**
     * A Double, so fractional scores are kept; the field is null when absent rather than zero.
     */
    @SerializedName("score")
    private Double score = null;

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("logo")
    private String logo = null;

    /**
     * A nested Location object, null if the JSON has no location key.
     */
    @SerializedName("location")
    private Location location = null;

    @SerializedName("phone")
    private String phone = null;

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

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
