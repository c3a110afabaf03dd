/*
 * Bundles the url, title, content and image strings used for sharing; ShopDetail embeds one under
 * share_info.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 分享内容
 */
public class ShareInfo {

    /**
     * All four fields are independent, and each may be null if the JSON omits it.
     */
    @SerializedName("url")
    private String url = null;

    @SerializedName("title")
    private String title = null;

    @SerializedName("content")
    private String content = null;

    @SerializedName("image")
    private String image = null;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
