/*
 * Holds one review as read from JSON: author name, text, time, image id and tag strings. All five
 * fields start null and stay null when their key is absent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.math.BigDecimal;
import java.util.List;

/**
 * 评论
 */
public class Comment {

    @SerializedName("name")
    private String name = null;

    @SerializedName("comment")
    private String comment = null;

    /**
     * BigDecimal keeps the number exactly as written in the JSON, fractional digits included; this
     * class converts it to no other unit.
     */
    @SerializedName("timestamp")
    private BigDecimal timestamp = null;

    @SerializedName("img_id")
    private String imgId = null;

    /**
     * Tags arrive as strings here, while CommentRequest sends its tags as Integers.
     */
    @SerializedName("tags")
    private List<String> tags = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public BigDecimal getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(BigDecimal timestamp) {
        this.timestamp = timestamp;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
