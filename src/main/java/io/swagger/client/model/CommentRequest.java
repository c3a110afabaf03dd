/*
 * Builds the body for reviewing an order: free text under content and a list of Integer tags under
 * tags.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 订单评价：文字与标签
 */
public class CommentRequest {

    @SerializedName("content")
    private String content = null;

    /**
     * Integers here, unlike the string tags that Comment reads back.
     */
    @SerializedName("tags")
    private List<Integer> tags = null;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Integer> getTags() {
        return tags;
    }

    public void setTags(List<Integer> tags) {
        this.tags = tags;
    }
}
