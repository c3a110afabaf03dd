/*
 * Holds one piece of feedback, an Integer id and its text content, each mapped to the JSON key of
 * the same name and null when absent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 意见反馈
 */
public class Feedback {

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("content")
    private String content = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
