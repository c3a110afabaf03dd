/*
 * Request body for checking a WeChat login: the account's union_id and the user type, mapped by
 * Gson to those snake_case keys and null until set.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 微信登录验证
 */
public class WeixinVerifyRequest {

    @SerializedName("union_id")
    private String unionId = null;

    @SerializedName("user_type")
    private String userType = null;

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
