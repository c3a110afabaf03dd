/*
 * Carries a short name and two separate lists of ServiceTag for a service package entry, one read
 * from service_tags and one from discount_tags.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 服务套餐项
 */
public class ServicePackageItem {

    @SerializedName("short_name")
    private String shortName = null;

    @SerializedName("service_tags")
    private List<ServiceTag> serviceTags = null;

    /**
     * Uses the same ServiceTag type as serviceTags, but the two lists are filled independently and
     * either may be null.
     */
    @SerializedName("discount_tags")
    private List<ServiceTag> discountTags = null;

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public List<ServiceTag> getServiceTags() {
        return serviceTags;
    }

    public void setServiceTags(List<ServiceTag> serviceTags) {
        this.serviceTags = serviceTags;
    }

    public List<ServiceTag> getDiscountTags() {
        return discountTags;
    }

    public void setDiscountTags(List<ServiceTag> discountTags) {
        this.discountTags = discountTags;
    }
}
