/*
 * Gson model of an activity: an image id and a url, read from the JSON keys named in the
 * annotations and null when a key is absent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 活动
 */
public class Activity {

    @SerializedName("img_id")
    private String imgId = null;

    @SerializedName("url")
    private String url = null;

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
