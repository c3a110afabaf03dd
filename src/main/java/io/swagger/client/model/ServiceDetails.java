/*
 * Service detail in a second shape, read from JSON. It holds id, name, summary, brand, two Float
 * prices, description, steps, target, cautions, image ids, location, the owning shop's id and
 * name, and string tags. Each field is nullable and bound to its annotation's key, and the
 * accessors only read or replace fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 服务详情
 */
public class ServiceDetails {

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("summary")
    private String summary = null;

    @SerializedName("brand")
    private String brand = null;

    /**
     * sale_cost and cost are Float here, while the cart pricing result uses the same keys as
     * strings, so the two classes parse different JSON types.
     */
    @SerializedName("sale_cost")
    private Float saleCost = null;

    @SerializedName("cost")
    private Float cost = null;

    @SerializedName("description")
    private String description = null;

    /**
     * steps and cautions keep the order of the JSON arrays.
     */
    @SerializedName("steps")
    private List<String> steps = null;

    @SerializedName("target")
    private String target = null;

    @SerializedName("cautions")
    private List<String> cautions = null;

    /**
     * img_ids holds identifier strings, and this class does not resolve them into anything.
     */
    @SerializedName("img_ids")
    private List<String> imgIds = null;

    /**
     * location is a nested Location object, unlike the plain string location in the user profile.
     */
    @SerializedName("location")
    private Location location = null;

    /**
     * shop_id and shop_name are flat fields here, where ServiceDetail nests a whole ShopInfo.
     */
    @SerializedName("shop_id")
    private Integer shopId = null;

    @SerializedName("shop_name")
    private String shopName = null;

    /**
     * tags are plain strings here but ServiceTag objects in ServiceDetail, so JSON objects under
     * tags fail to parse into this class.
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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getSteps() {
        return steps;
    }

    public void setSteps(List<String> steps) {
        this.steps = steps;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public List<String> getCautions() {
        return cautions;
    }

    public void setCautions(List<String> cautions) {
        this.cautions = cautions;
    }

    public List<String> getImgIds() {
        return imgIds;
    }

    public void setImgIds(List<String> imgIds) {
        this.imgIds = imgIds;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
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

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
