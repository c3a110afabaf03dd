/*
 * Carries one order review to the server as JSON, keyed by order_id: five integer scores, two
 * free-text comments, image strings and an anonymity flag. Every field is boxed and starts null,
 * so a score that was never set is left out of Gson's default output rather than sent as 0.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 订单评价
 */
public class OrderRate {

    @SerializedName("order_id")
    private String orderId = null;

    /**
     * The five scores are Integer, and no range is enforced here, so any value that is set is sent
     * as is.
     */
    @SerializedName("attitude")
    private Integer attitude = null;

    @SerializedName("skill")
    private Integer skill = null;

    @SerializedName("professional")
    private Integer professional = null;

    @SerializedName("describe")
    private Integer describe = null;

    @SerializedName("effect")
    private Integer effect = null;

    /**
     * The two texts, content_beautician and content_item, are separate, and either may be null on
     * its own.
     */
    @SerializedName("content_beautician")
    private String contentBeautician = null;

    @SerializedName("content_item")
    private String contentItem = null;

    /**
     * images holds strings only, and this class stores and returns the same list object.
     */
    @SerializedName("images")
    private List<String> images = null;

    /**
     * This is a Boolean, not a boolean, so null means unset, which is distinct from false.
     */
    @SerializedName("anonymous")
    private Boolean anonymous = null;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getAttitude() {
        return attitude;
    }

    public void setAttitude(Integer attitude) {
        this.attitude = attitude;
    }

    public Integer getSkill() {
        return skill;
    }

    public void setSkill(Integer skill) {
        this.skill = skill;
    }

    public Integer getProfessional() {
        return professional;
    }

    public void setProfessional(Integer professional) {
        this.professional = professional;
    }

    public Integer getDescribe() {
        return describe;
    }

    public void setDescribe(Integer describe) {
        this.describe = describe;
    }

    public Integer getEffect() {
        return effect;
    }

    public void setEffect(Integer effect) {
        this.effect = effect;
    }

    public String getContentBeautician() {
        return contentBeautician;
    }

    public void setContentBeautician(String contentBeautician) {
        this.contentBeautician = contentBeautician;
    }

    public String getContentItem() {
        return contentItem;
    }

    public void setContentItem(String contentItem) {
        this.contentItem = contentItem;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public Boolean getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(Boolean anonymous) {
        this.anonymous = anonymous;
    }
}
