/*
 * Request body sent after a QQ login to bind a phone number. It holds the phone and captcha,
 * profile data such as nickname and image URL, and the open_id and user_type that also appear in
 * the QQ verify request. Every field is a String, and Gson's default output drops null fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * QQ登录绑定手机号
 */
public class QqRegisterRequest {

    @SerializedName("phone")
    private String phone = null;

    @SerializedName("captcha")
    private String captcha = null;

    /**
     * gender is a String here, unlike the Integer gender in the user profile.
     */
    @SerializedName("gender")
    private String gender = null;

    @SerializedName("nickname")
    private String nickname = null;

    @SerializedName("open_id")
    private String openId = null;

    @SerializedName("profile_image_url")
    private String profileImageUrl = null;

    /**
     * user_type is sent as text, and this class checks no values.
     */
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
