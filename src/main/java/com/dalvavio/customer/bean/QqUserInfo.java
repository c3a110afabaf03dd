package com.dalvavio.customer.bean;

/**
 * The QQ user of a QQ sign-in, handed from the login to the phone binding as JSON.
 */
public class QqUserInfo {
    public String gender;
    public String openId;
    public String profileImageUrl;
    public String screenName;
}
