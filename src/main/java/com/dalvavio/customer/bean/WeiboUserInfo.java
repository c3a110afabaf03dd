package com.dalvavio.customer.bean;

/**
 * The Weibo user of a Weibo sign-in, handed from the login to the phone binding as JSON.
 */
public class WeiboUserInfo {
    public String gender;
    public String id;
    public String iconUrl;
    public String screenName;
}
