/*
 * Customer-facing service detail as read from JSON. It holds ratings and comments, tag lists, the
 * service's own data and shop, prices, duration, content lists, course options and share data.
 * Gson maps each field to its annotated key and leaves absent ones null. Every accessor reads or
 * replaces one field, and nothing is computed or cross-checked between fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 服务详情(顾客端)
 */
public class ServiceDetail {

    /**
     * score and star_level are separate Doubles, and neither is derived from the other or from the
     * comment list.
     */
    @SerializedName("score")
    private Double score = null;

    @SerializedName("star_level")
    private Double starLevel = null;

    /**
     * comment_list is one CommentList object, not a Java list, and its contents are defined by
     * that type.
     */
    @SerializedName("comment_list")
    private CommentList commentList = null;

    @SerializedName("descriptions")
    private List<ServiceTag> descriptions = null;

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("name")
    private String name = null;

    /**
     * type is an integer code whose values this class does not define.
     */
    @SerializedName("type")
    private Integer type = null;

    @SerializedName("shop")
    private ShopInfo shop = null;

    @SerializedName("images")
    private List<String> images = null;

    /**
     * price and original_price are Float here, whereas the order and cart models carry prices as
     * strings.
     */
    @SerializedName("price")
    private Float price = null;

    @SerializedName("original_price")
    private Float originalPrice = null;

    /**
     * duration is an Integer in this model, a Long in the order service info and a String in the
     * service list item.
     */
    @SerializedName("duration")
    private Integer duration = null;

    @SerializedName("suitable_crowd")
    private String suitableCrowd = null;

    @SerializedName("description")
    private String description = null;

    /**
     * detail_hidden is a boxed Boolean, so it can be null, and unboxing it into a boolean then
     * throws NullPointerException.
     */
    @SerializedName("detail_hidden")
    private Boolean detailHidden = null;

    @SerializedName("detail_url")
    private String detailUrl = null;

    /**
     * steps and products are plain string lists kept in the order the JSON gives them.
     */
    @SerializedName("steps")
    private List<String> steps = null;

    @SerializedName("products")
    private List<String> products = null;

    /**
     * The field is named tags but reads and writes the JSON key product_tags. Renaming the field
     * does not change the key; only editing the annotation does.
     */
    @SerializedName("product_tags")
    private List<ServiceTag> tags = null;

    /**
     * descriptions, product_tags and discounts all use ServiceTag, so a tag instance alone does
     * not show which list it came from.
     */
    @SerializedName("discounts")
    private List<ServiceTag> discounts = null;

    /**
     * multi_courses lists MultiCourseItem entries and is null when the key is absent.
     */
    @SerializedName("multi_courses")
    private List<MultiCourseItem> multiCourses = null;

    @SerializedName("share_info")
    private ShareInfo shareInfo = null;

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Double getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(Double starLevel) {
        this.starLevel = starLevel;
    }

    public CommentList getCommentList() {
        return commentList;
    }

    public void setCommentList(CommentList commentList) {
        this.commentList = commentList;
    }

    public List<ServiceTag> getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(List<ServiceTag> descriptions) {
        this.descriptions = descriptions;
    }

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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public ShopInfo getShop() {
        return shop;
    }

    public void setShop(ShopInfo shop) {
        this.shop = shop;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getSuitableCrowd() {
        return suitableCrowd;
    }

    public void setSuitableCrowd(String suitableCrowd) {
        this.suitableCrowd = suitableCrowd;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getDetailHidden() {
        return detailHidden;
    }

    public void setDetailHidden(Boolean detailHidden) {
        this.detailHidden = detailHidden;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public List<String> getSteps() {
        return steps;
    }

    public void setSteps(List<String> steps) {
        this.steps = steps;
    }

    public List<String> getProducts() {
        return products;
    }

    public void setProducts(List<String> products) {
        this.products = products;
    }

    /**
     * Returns the product_tags list itself, not a copy.
     */
    public List<ServiceTag> getTags() {
        return tags;
    }

    public void setTags(List<ServiceTag> tags) {
        this.tags = tags;
    }

    public List<ServiceTag> getDiscounts() {
        return discounts;
    }

    public void setDiscounts(List<ServiceTag> discounts) {
        this.discounts = discounts;
    }

    public List<MultiCourseItem> getMultiCourses() {
        return multiCourses;
    }

    public void setMultiCourses(List<MultiCourseItem> multiCourses) {
        this.multiCourses = multiCourses;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }
}
