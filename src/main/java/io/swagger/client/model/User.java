/*
 * One shared body for several user requests. It holds credentials, phone and captcha, a type
 * string, an invitation code, a first-login flag, and a new phone with its own captcha. Fields a
 * caller does not set keep their initial null.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 用户：登录、注册与改密
 */
public class User {

    @SerializedName("username")
    private String username = null;

    @SerializedName("password")
    private String password = null;

    /**
     * old_password sits beside password, so one object can carry both at once.
     */
    @SerializedName("old_password")
    private String oldPassword = null;

    @SerializedName("phone")
    private String phone = null;

    @SerializedName("captcha")
    private String captcha = null;

    /**
     * A free-form String that the class does not check against any set of values.
     */
    @SerializedName("type")
    private String type = null;

    @SerializedName("invitation_code")
    private String invitationCode = null;

    /**
     * A boxed Boolean, so null, true and false are three distinct states, and unboxing null throws
     * NullPointerException.
     */
    @SerializedName("first_login")
    private Boolean firstLogin = null;

    /**
     * new_phone and new_captcha pair up the same way phone and captcha do, so one object can hold
     * both numbers, each with its own captcha.
     */
    @SerializedName("new_phone")
    private String newPhone = null;

    @SerializedName("new_captcha")
    private String newCaptcha = null;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public Boolean getFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(Boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public String getNewPhone() {
        return newPhone;
    }

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }

    public String getNewCaptcha() {
        return newCaptcha;
    }

    public void setNewCaptcha(String newCaptcha) {
        this.newCaptcha = newCaptcha;
    }
}
