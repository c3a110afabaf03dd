/*
 * Request body for QQ login verification carrying open_id and user_type, the same two keys with
 * the same String types as the QQ registration request.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * QQ登录验证
 */
public class QqVerifyRequest {

    @SerializedName("open_id")
    private String openId = null;

    @SerializedName("user_type")
    private String userType = null;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
