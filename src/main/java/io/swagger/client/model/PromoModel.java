/*
 * One promotion line: an icon URL, its text, and a price kept as a string, read by Gson from
 * icon_url, content and price.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 优惠
 */
public class PromoModel {

    @SerializedName("icon_url")
    private String iconUrl = null;

    @SerializedName("content")
    private String content = null;

    /**
     * price is text, so it needs a parse before any arithmetic.
     */
    @SerializedName("price")
    private String price = null;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
