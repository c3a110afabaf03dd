/*
 * One entry of a service list as read from JSON. It holds identity and image, text, duration,
 * score, two Float prices and a string price, distance, shop id and name, set and validity flags,
 * location, topic, count, type and tags. Gson binds each field to its annotated key and leaves
 * absent ones null, and the accessors only read or replace single fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 服务列表项
 */
public class ServiceItem {

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("img_id")
    private String imgId = null;

    @SerializedName("description")
    private String description = null;

    /**
     * duration is a String here, an Integer in ServiceDetail and a Long in the order service info.
     */
    @SerializedName("duration")
    private String duration = null;

    @SerializedName("scores")
    private Float scores = null;

    /**
     * sale_cost and cost are Float while price is a String. The class keeps all three side by side
     * and derives none from the others.
     */
    @SerializedName("sale_cost")
    private Float saleCost = null;

    @SerializedName("cost")
    private Float cost = null;

    /**
     * distance is an Integer, and this class states no unit for it.
     */
    @SerializedName("distance")
    private Integer distance = null;

    @SerializedName("shop_id")
    private Integer shopId = null;

    @SerializedName("shop_name")
    private String shopName = null;

    /**
     * Gson maps the fields isSet and isValid to the keys is_set and is_valid. The getters getIsSet
     * and getIsValid play no part in that mapping.
     */
    @SerializedName("is_set")
    private Boolean isSet = null;

    /**
     * Both flags are boxed Booleans, so null needs a check before unboxing.
     */
    @SerializedName("is_valid")
    private Boolean isValid = null;

    @SerializedName("location")
    private Location location = null;

    @SerializedName("price")
    private String price = null;

    /**
     * topic is a nested ServiceTopic object and is null when absent.
     */
    @SerializedName("topic")
    private ServiceTopic topic = null;

    /**
     * count is a plain Integer, and nothing here relates it to the other fields.
     */
    @SerializedName("count")
    private Integer count = null;

    /**
     * type is an integer code whose values are not defined here.
     */
    @SerializedName("type")
    private Integer type = null;

    /**
     * tags are plain strings, not ServiceTag objects.
     */
    @SerializedName("tags")
    private List<String> tags = null;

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

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Float getScores() {
        return scores;
    }

    public void setScores(Float scores) {
        this.scores = scores;
    }

    public Float getSaleCost() {
        return saleCost;
    }

    public void setSaleCost(Float saleCost) {
        this.saleCost = saleCost;
    }

    public Float getCost() {
        return cost;
    }

    public void setCost(Float cost) {
        this.cost = cost;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Boolean getIsSet() {
        return isSet;
    }

    public void setIsSet(Boolean isSet) {
        this.isSet = isSet;
    }

    public Boolean getIsValid() {
        return isValid;
    }

    public void setIsValid(Boolean isValid) {
        this.isValid = isValid;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public ServiceTopic getTopic() {
        return topic;
    }

    public void setTopic(ServiceTopic topic) {
        this.topic = topic;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
