/*
 * Holds a user's profile: display name, phone, head image, gender, location text, account flag,
 * card account, points and invitation code. Several Java names differ from their JSON keys. Gson
 * matches on the @SerializedName value, so renaming a field must keep that value unchanged.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 用户资料（个人信息、设置）：与 Profile 同一份资料
 */
public class UserProfile {

    /**
     * The JSON key name fills the Java field nickname, which getNickname returns.
     */
    @SerializedName("name")
    private String nickname = null;

    @SerializedName("phone")
    private String phone = null;

    /**
     * The JSON key head maps to headImg.
     */
    @SerializedName("head")
    private String headImg = null;

    /**
     * An Integer code; this class defines no meaning for its values.
     */
    @SerializedName("gender")
    private Integer gender = null;

    /**
     * The JSON key location is read into area as plain text, unlike the Location object used in
     * the shop models.
     */
    @SerializedName("location")
    private String area = null;

    @SerializedName("account_created")
    private Boolean accountCreated = null;

    @SerializedName("vip_card_account")
    private String vipCardAccount = null;

    /**
     * An Integer count that is null when the key is absent rather than zero.
     */
    @SerializedName("points")
    private Integer points = null;

    @SerializedName("invitation_code")
    private String invitationCode = null;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public Boolean getAccountCreated() {
        return accountCreated;
    }

    public void setAccountCreated(Boolean accountCreated) {
        this.accountCreated = accountCreated;
    }

    public String getVipCardAccount() {
        return vipCardAccount;
    }

    public void setVipCardAccount(String vipCardAccount) {
        this.vipCardAccount = vipCardAccount;
    }

    public Integer getPoints() {
        return points;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }
}
