/*
 * Holds the full detail of one shop as bound from JSON by @SerializedName. It covers identity,
 * counts, address and Location, tags, two image lists, share content, phone and rating. Nested
 * values are other model types (ServiceTag, Location and ShareInfo), which Gson fills recursively.
 * No field is derived from another, and each stays null when its key is missing.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 门店详情：图片、评分、优惠标签、地址电话、服务与技师数
 */
public class ShopDetail {

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("name")
    private String name = null;

    /**
     * A String number held next to the Integer id. The two are separate values, and neither is
     * computed from the other.
     */
    @SerializedName("shop_no")
    private String shopNo = null;

    @SerializedName("service_count")
    private Integer serviceCount = null;

    @SerializedName("beautician_count")
    private Integer beauticianCount = null;

    /**
     * Read from images, while image_urls below fills a second list; the class neither merges nor
     * compares them.
     */
    @SerializedName("images")
    private List<String> images = null;

    @SerializedName("address")
    private String address = null;

    @SerializedName("location")
    private Location location = null;

    @SerializedName("tags")
    private List<ServiceTag> tags = null;

    @SerializedName("image_urls")
    private List<String> imageUrls = null;

    /**
     * Share text and image for this shop, nested as a ShareInfo object.
     */
    @SerializedName("share_info")
    private ShareInfo shareInfo = null;

    /**
     * Named tel here, while ShopInfo, ShopItem and ShopSummary use phone, so the JSON key differs
     * between these models.
     */
    @SerializedName("tel")
    private String tel = null;

    /**
     * A Double, like score in ShopInfo, whereas ShopItem keeps its score as an Integer.
     */
    @SerializedName("rating")
    private Double rating = null;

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

    public String getShopNo() {
        return shopNo;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }

    public Integer getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(Integer serviceCount) {
        this.serviceCount = serviceCount;
    }

    public Integer getBeauticianCount() {
        return beauticianCount;
    }

    public void setBeauticianCount(Integer beauticianCount) {
        this.beauticianCount = beauticianCount;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public List<ServiceTag> getTags() {
        return tags;
    }

    public void setTags(List<ServiceTag> tags) {
        this.tags = tags;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public Double getRating() {
        return rating;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }
}
