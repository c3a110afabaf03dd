/*
 * Request body for checking a Weibo login by account uid and user type, the same two keys the
 * register request sends; both fields stay null until set.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 微博登录验证
 */
public class WeiboVerifyRequest {

    @SerializedName("uid")
    private String uid = null;

    @SerializedName("user_type")
    private String userType = null;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
