package com.dalvavio.customer.common;

/**
 * 客户端用到的网页地址
 */
public class WebUrls {
    /** 用户协议 */
    public static final String AGREEMENT_URL = "http://social.example/agreements/customer.html";
}
