/*
 * Carries a beautician's full record as a Gson data object, combining scalar fields with nested
 * Tag and Location objects and lists, all bound by @SerializedName keys. Fields missing from the
 * JSON stay null, so any getter can return null. Unboxing such a value, for example comparing
 * getDistance() with an int, then throws NullPointerException.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 技师详情
 */
public class Beautician {

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("chat_id")
    private String chatId = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("img_id")
    private String imgId = null;

    /**
     * Gson narrows the JSON number to a float, so 4.85 is kept as the nearest float, about
     * 4.8499999.
     */
    @SerializedName("scores")
    private Float scores = null;

    @SerializedName("service_count")
    private Integer serviceCount = null;

    @SerializedName("shop_name")
    private String shopName = null;

    @SerializedName("customer_count")
    private Integer customerCount = null;

    /**
     * An Integer: a JSON value with a nonzero fraction or beyond the int range fails the parse
     * rather than being rounded or cut.
     */
    @SerializedName("distance")
    private Integer distance = null;

    @SerializedName("introduction")
    private String introduction = null;

    /**
     * Plain strings, unlike tags, whose elements are Tag objects; BeauticianItem carries its tags
     * as plain strings instead.
     */
    @SerializedName("experience")
    private List<String> experience = null;

    @SerializedName("tags")
    private List<Tag> tags = null;

    @SerializedName("shop_id")
    private Integer shopId = null;

    @SerializedName("location")
    private Location location = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public Float getScores() {
        return scores;
    }

    public void setScores(Float scores) {
        this.scores = scores;
    }

    public Integer getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(Integer serviceCount) {
        this.serviceCount = serviceCount;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Integer getCustomerCount() {
        return customerCount;
    }

    public void setCustomerCount(Integer customerCount) {
        this.customerCount = customerCount;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * Returns the held list, not a copy, so changes by the caller show up in this object.
     */
    public List<String> getExperience() {
        return experience;
    }

    public void setExperience(List<String> experience) {
        this.experience = experience;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
