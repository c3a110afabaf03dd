/*
 * Holds a short beautician record, the element type of BeauticianSection's items, as a Gson data
 * object that also carries a list of BeauticianInfo facets. All fields are boxed and start null,
 * so a key missing from the JSON leaves its getter returning null.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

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

    /**
     * user_id is a String here but an Integer in AppointmentRequest, so passing it there needs
     * parsing, for example "42" to 42, and a non-numeric value fails.
     */
    @SerializedName("user_id")
    private String userId = null;

    /**
     * avg_point and star_level are separate fields, a Float and an Integer; neither is computed
     * from the other here.
     */
    @SerializedName("avg_point")
    private Float avgPoint = null;

    @SerializedName("shop_name")
    private String shopName = null;

    @SerializedName("star_level")
    private Integer starLevel = null;

    @SerializedName("service_count")
    private Integer serviceCount = null;

    /**
     * A JSON value with a nonzero fraction or outside the int range makes Gson's parse fail rather
     * than being rounded.
     */
    @SerializedName("distance")
    private Integer distance = null;

    @SerializedName("facets")
    private List<BeauticianInfo> facets = null;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Float getAvgPoint() {
        return avgPoint;
    }

    public void setAvgPoint(Float avgPoint) {
        this.avgPoint = avgPoint;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Integer getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(Integer starLevel) {
        this.starLevel = starLevel;
    }

    public Integer getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(Integer serviceCount) {
        this.serviceCount = serviceCount;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    /**
     * Returns the held list itself; adding to it changes this summary.
     */
    public List<BeauticianInfo> getFacets() {
        return facets;
    }

    public void setFacets(List<BeauticianInfo> facets) {
        this.facets = facets;
    }
}
