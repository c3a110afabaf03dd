package com.dalvavio.customer.bean;

/**
 * The WeChat user of a WeChat sign-in, handed from the login to the phone binding as JSON.
 */
public class WeixinUserInfo {
    public String city;
    public String language;
    public String country;
    public String province;
    public String nickname;
    public String unionId;
    public String openId;
    public String sex;
    public String headImgUrl;
}
