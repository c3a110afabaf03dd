/*
 * A shorter shop record than ShopDetail, holding an id, name, logo, phone, Location and tags, each
 * mapped from its JSON key. Getters return the stored references directly. Changing a returned
 * list therefore changes this object.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 门店摘要
 */
public class ShopSummary {

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("name")
    private String name = null;

    /**
     * A single logo string; ShopDetail's two image lists have no counterpart here.
     */
    @SerializedName("logo")
    private String logo = null;

    @SerializedName("phone")
    private String phone = null;

    @SerializedName("location")
    private Location location = null;

    /**
     * A ServiceTag list that is null when the key is absent, which is distinct from an empty list.
     */
    @SerializedName("tags")
    private List<ServiceTag> tags = null;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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
}
