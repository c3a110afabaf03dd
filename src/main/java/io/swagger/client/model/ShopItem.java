/*
 * Describes one shop in a list with its id, name, one image id, Location, distance, address,
 * score, service count, business district, discount tags and phone. ShopSection holds these in its
 * items list. Every field is mapped by @SerializedName and stays null when its key is absent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 门店列表项
 */
public class ShopItem {

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("name")
    private String name = null;

    /**
     * A single image id, whereas Shop keeps a list of them under img_ids.
     */
    @SerializedName("img_id")
    private String imgId = null;

    @SerializedName("location")
    private Location location = null;

    /**
     * An Integer taken as given from the JSON. This class does not compute it from location.
     */
    @SerializedName("distance")
    private Integer distance = null;

    @SerializedName("address")
    private String address = null;

    /**
     * Holds whole numbers only. ShopInfo.score and ShopDetail.rating are Double, so code that
     * moves scores between these models has to convert them.
     */
    @SerializedName("score")
    private Integer score = null;

    @SerializedName("service_count")
    private Integer serviceCount = null;

    /**
     * Plain text; this class does not tie it to the Location or the address.
     */
    @SerializedName("business_district")
    private String businessDistrict = null;

    /**
     * Uses the same ServiceTag element type as the tag lists in ShopDetail and ShopSummary; it is
     * null when the key is missing, not an empty list.
     */
    @SerializedName("discount_tags")
    private List<ServiceTag> discountTags = null;

    @SerializedName("phone")
    private String phone = null;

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

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(Integer serviceCount) {
        this.serviceCount = serviceCount;
    }

    public String getBusinessDistrict() {
        return businessDistrict;
    }

    public void setBusinessDistrict(String businessDistrict) {
        this.businessDistrict = businessDistrict;
    }

    public List<ServiceTag> getDiscountTags() {
        return discountTags;
    }

    public void setDiscountTags(List<ServiceTag> discountTags) {
        this.discountTags = discountTags;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
