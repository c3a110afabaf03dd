/*
 * Holds one review as a Gson data object: author name, text, rating, creation time and a list of
 * image strings, each bound by its JSON key.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 技师评价
 */
public class BeauticianComment {

    @SerializedName("user_name")
    private String userName = null;

    @SerializedName("content")
    private String content = null;

    /**
     * A Double here, while BeauticianDetail and BeauticianSummary carry star_level as an Integer,
     * so a value like 4.5 fits only this class.
     */
    @SerializedName("star_level")
    private Double starLevel = null;

    /**
     * Kept as the raw string from the JSON; no date parsing happens here.
     */
    @SerializedName("create_time")
    private String createTime = null;

    @SerializedName("images")
    private List<String> images = null;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Double getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(Double starLevel) {
        this.starLevel = starLevel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
