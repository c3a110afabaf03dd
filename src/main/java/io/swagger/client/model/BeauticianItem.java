/*
 * Holds one row of a beautician list, a lighter shape than Beautician with no shop, location or
 * nested Tag objects. Its tags arrive as plain strings rather than Tag objects, so code that moves
 * data between the two classes must convert them.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 技师列表项
 */
public class BeauticianItem {

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("img_id")
    private String imgId = null;

    /**
     * Gson narrows the JSON number to a float, so a score like 4.85 is stored as about 4.8499999.
     */
    @SerializedName("scores")
    private Float scores = null;

    @SerializedName("service_count")
    private Integer serviceCount = null;

    @SerializedName("customer_count")
    private Integer customerCount = null;

    /**
     * Boxed Integer: null when the key is absent, so sorting rows by distance must handle null
     * before unboxing.
     */
    @SerializedName("distance")
    private Integer distance = null;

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

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public Float getScores() {
        return scores;
    }

    public void setScores(Float scores) {
        this.scores = scores;
    }

    public Integer getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(Integer serviceCount) {
        this.serviceCount = serviceCount;
    }

    public Integer getCustomerCount() {
        return customerCount;
    }

    public void setCustomerCount(Integer customerCount) {
        this.customerCount = customerCount;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    /**
     * Returns the held list itself, so edits by the caller change this item.
     */
    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
