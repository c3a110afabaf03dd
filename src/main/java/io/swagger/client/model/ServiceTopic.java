/*
 * Models a topic with an id, text fields and image references, bound to JSON keys by
 * @SerializedName. Nothing here fills one field from another. As a result, description and
 * content, or image and imageUrl, are only as consistent as the JSON that set them.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 专题
 */
public class ServiceTopic {

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("title")
    private String title = null;

    @SerializedName("description")
    private String description = null;

    @SerializedName("content")
    private String content = null;

    /**
     * Read from image_url and held apart from image below, so a caller that wants one picture has
     * to choose which field to read.
     */
    @SerializedName("image_url")
    private String imageUrl = null;

    @SerializedName("image")
    private String image = null;

    @SerializedName("url")
    private String url = null;

    /**
     * Holds one plain string per logo. The getter hands back the stored list itself, so changes to
     * it show up in this object.
     */
    @SerializedName("logos")
    private List<String> logos = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getLogos() {
        return logos;
    }

    public void setLogos(List<String> logos) {
        this.logos = logos;
    }
}
