/*
 * Gathers what a customer sees about one beautician into a single Gson data object: scalar profile
 * fields plus nested ShareInfo, ShopSummary and CommentList objects, which Gson fills from their
 * own keys when the JSON has them. Each nested object stays null when its key is missing, so
 * callers must check, for example, getShop() for null before reading through it.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 技师详情（顾客所见）：资料、门店、分享与最新评价
 */
public class BeauticianDetail {

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("avatar")
    private String avatar = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("introduction")
    private String introduction = null;

    /**
     * score is a Float and star_level an Integer, set independently; nothing here derives one from
     * the other.
     */
    @SerializedName("score")
    private Float score = null;

    @SerializedName("star_level")
    private Integer starLevel = null;

    @SerializedName("service_count")
    private Integer serviceCount = null;

    /**
     * A boxed Boolean with three states; if the key is absent, using getBookable() directly in an
     * if statement unboxes null and throws NullPointerException.
     */
    @SerializedName("bookable")
    private Boolean bookable = null;

    @SerializedName("share_info")
    private ShareInfo shareInfo = null;

    @SerializedName("shop")
    private ShopSummary shop = null;

    /**
     * The Java name comments differs from the key comment_list; only the key string decides what
     * Gson reads and writes.
     */
    @SerializedName("comment_list")
    private CommentList comments = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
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

    public Boolean getBookable() {
        return bookable;
    }

    public void setBookable(Boolean bookable) {
        this.bookable = bookable;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public ShopSummary getShop() {
        return shop;
    }

    public void setShop(ShopSummary shop) {
        this.shop = shop;
    }

    public CommentList getComments() {
        return comments;
    }

    public void setComments(CommentList comments) {
        this.comments = comments;
    }
}
