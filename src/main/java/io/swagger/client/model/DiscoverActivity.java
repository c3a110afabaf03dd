/*
 * Describes one carousel activity with an image URL, a link URL and a need_login flag.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 发现页活动（轮播）
 */
public class DiscoverActivity {

    @SerializedName("image_url")
    private String imageUrl = null;

    @SerializedName("link_url")
    private String linkUrl = null;

    /**
     * A Boolean wrapper with three states; if (getNeedLogin()) throws NullPointerException when
     * the key was missing, whereas Boolean.TRUE.equals(getNeedLogin()) yields false.
     */
    @SerializedName("need_login")
    private Boolean needLogin = null;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public Boolean getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(Boolean needLogin) {
        this.needLogin = needLogin;
    }
}
