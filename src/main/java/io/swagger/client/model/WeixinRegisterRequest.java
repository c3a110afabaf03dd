/*
 * Request body for binding a phone number at WeChat login: the phone and captcha plus the WeChat
 * profile (sex, location, language, nickname, avatar URL, open and union ids) and the user type.
 * Gson maps each field to the snake_case JSON key in its annotation, so head_img_url, open_id and
 * union_id differ from the Java names. Each field starts null and is filled only through its
 * setter.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 微信登录绑定手机号
 */
public class WeixinRegisterRequest {

    @SerializedName("phone")
    private String phone = null;

    @SerializedName("captcha")
    private String captcha = null;

    /**
     * Unlike the Weibo request's string gender, sex is a boxed Integer, so it can stay null when
     * unset instead of defaulting to 0.
     */
    @SerializedName("sex")
    private Integer sex = null;

    @SerializedName("province")
    private String province = null;

    @SerializedName("city")
    private String city = null;

    @SerializedName("language")
    private String language = null;

    @SerializedName("country")
    private String country = null;

    @SerializedName("nickname")
    private String nickname = null;

    @SerializedName("head_img_url")
    private String headImgUrl = null;

    /**
     * Both open_id and union_id are sent here, while the verify request looks the account up by
     * union_id alone.
     */
    @SerializedName("open_id")
    private String openId = null;

    @SerializedName("union_id")
    private String unionId = null;

    /**
     * The user_type key is carried by all four login request types in this package.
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

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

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
