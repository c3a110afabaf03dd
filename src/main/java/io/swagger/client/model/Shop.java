/*
 * Describes a shop with its name, image ids, service and beautician counts, description and a
 * nested Location, each mapped from a snake_case JSON key. Unlike ShopDetail, ShopInfo, ShopItem
 * and ShopSummary, it has no id field. So this object alone cannot say which shop it describes.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 门店详情
 */
public class Shop {

    @SerializedName("name")
    private String name = null;

    /**
     * A list of ids rather than URLs; compare the images and image_urls lists in ShopDetail.
     */
    @SerializedName("img_ids")
    private List<String> imgIds = null;

    /**
     * Boxed counts stay null when the JSON leaves them out, which is distinct from zero.
     */
    @SerializedName("service_count")
    private Integer serviceCount = null;

    @SerializedName("beautician_count")
    private Integer beauticianCount = null;

    @SerializedName("description")
    private String description = null;

    /**
     * A nested Location object, null when the location key is absent.
     */
    @SerializedName("location")
    private Location location = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getImgIds() {
        return imgIds;
    }

    public void setImgIds(List<String> imgIds) {
        this.imgIds = imgIds;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
