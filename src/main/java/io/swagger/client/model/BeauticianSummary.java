package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 技师摘要
 */
public class BeauticianSummary {

    @SerializedName("name")
    private String name = null;

    @SerializedName("avatar")
    private String avatar = null;

    @SerializedName("title")
    private String title = null;

    @SerializedName("reserve_count")
    private Integer reserveCount = null;

    @SerializedName("id")
    private Integer id = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getReserveCount() {
        return reserveCount;
    }

    public void setReserveCount(Integer reserveCount) {
        this.reserveCount = reserveCount;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
