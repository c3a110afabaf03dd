/*
 * Carries a wide union of fields for one listed entry: identity and display text, prices, counts,
 * several type codes, shop linkage, tags and nested ShopItem, ServiceTopic and ServiceTag objects.
 * Gson fills each field from its snake_case key and leaves every absent key null, so a caller
 * should expect many fields to be unset for any given entry. No code here links related fields to
 * each other, so each one is read and written on its own.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 发现列表项与购物车项
 */
public class DiscoverEntry {

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("name")
    private String name = null;

    /**
     * Float, like originalPrice; the two are read independently, and no code here compares them or
     * derives one from the other.
     */
    @SerializedName("price")
    private Float price = null;

    /**
     * count and quantity come from separate keys into separate fields; setting one leaves the
     * other untouched.
     */
    @SerializedName("count")
    private Integer count = null;

    @SerializedName("image_url")
    private String imageUrl = null;

    /**
     * type, item_type and service_type are three separate Integer codes, and none of them is
     * derived from another here.
     */
    @SerializedName("type")
    private Integer type = null;

    @SerializedName("description")
    private String description = null;

    /**
     * Plain string tags, distinct from discountTags, which holds ServiceTag objects from
     * discount_tags.
     */
    @SerializedName("tags")
    private List<String> tags = null;

    @SerializedName("shop_name")
    private String shopName = null;

    @SerializedName("item_type")
    private Integer itemType = null;

    /**
     * Nested ShopItem parsed from shop_data; shopId and shopName are separate keys and are not
     * filled from it.
     */
    @SerializedName("shop_data")
    private ShopItem shopData = null;

    @SerializedName("status")
    private String status = null;

    /**
     * Boolean wrapper, so true, false or null; unboxing a null value in a condition throws
     * NullPointerException.
     */
    @SerializedName("is_theme")
    private Boolean isTheme = null;

    /**
     * Nested ServiceTopic parsed whole from topic; null when the key is absent.
     */
    @SerializedName("topic")
    private ServiceTopic topic = null;

    /**
     * originalPrice is a Float but discountPrice is a String, so comparing them means parsing
     * discountPrice first, and Float.parseFloat throws NumberFormatException on non-numeric text.
     */
    @SerializedName("original_price")
    private Float originalPrice = null;

    @SerializedName("discount_price")
    private String discountPrice = null;

    @SerializedName("service_type")
    private Integer serviceType = null;

    /**
     * duration and distance are stored as received with no unit conversion; unboxing a missing
     * value throws NullPointerException.
     */
    @SerializedName("duration")
    private Integer duration = null;

    @SerializedName("distance")
    private Integer distance = null;

    @SerializedName("shop_id")
    private Integer shopId = null;

    @SerializedName("quantity")
    private Integer quantity = null;

    @SerializedName("discount_tags")
    private List<ServiceTag> discountTags = null;

    /**
     * Held as an Integer code rather than a Boolean, so test it by value, not as a flag.
     */
    @SerializedName("is_package")
    private Integer isPackage = null;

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

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getTags() {
        // Returns the stored list itself, so a caller's changes to it show up in this entry; the
        // same holds for discountTags.
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Integer getItemType() {
        return itemType;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public ShopItem getShopData() {
        return shopData;
    }

    public void setShopData(ShopItem shopData) {
        this.shopData = shopData;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getIsTheme() {
        return isTheme;
    }

    public void setIsTheme(Boolean isTheme) {
        this.isTheme = isTheme;
    }

    public ServiceTopic getTopic() {
        return topic;
    }

    public void setTopic(ServiceTopic topic) {
        this.topic = topic;
    }

    public Float getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public Integer getServiceType() {
        return serviceType;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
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

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public List<ServiceTag> getDiscountTags() {
        return discountTags;
    }

    public void setDiscountTags(List<ServiceTag> discountTags) {
        this.discountTags = discountTags;
    }

    public Integer getIsPackage() {
        return isPackage;
    }

    public void setIsPackage(Integer isPackage) {
        this.isPackage = isPackage;
    }
}
