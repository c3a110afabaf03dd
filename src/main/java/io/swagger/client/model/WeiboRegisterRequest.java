/*
 * Request body for binding a phone number at Weibo login: the phone and captcha travel with the
 * Weibo account's uid, gender, screen name and user type. Gson reads and writes each field under
 * the JSON key in its annotation, and each field stays null until its setter runs.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 微博登录绑定手机号
 */
public class WeiboRegisterRequest {

    @SerializedName("phone")
    private String phone = null;

    @SerializedName("captcha")
    private String captcha = null;

    @SerializedName("gender")
    private String gender = null;

    /**
     * Sent under the snake_case key screen_name, not the Java field name.
     */
    @SerializedName("screen_name")
    private String screenName = null;

    /**
     * The uid is also the key the verify request sends for the same account.
     */
    @SerializedName("uid")
    private String uid = null;

    @SerializedName("user_type")
    private String userType = null;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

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
