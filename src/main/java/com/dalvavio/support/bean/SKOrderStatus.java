/*
 * Lists order and approval states, each with a display label and a value string equal to the
 * constant's own name.
 */
package com.dalvavio.support.bean;

public enum SKOrderStatus {

    // 待付款
    WAIT_FOR_PAY("待付款", "WAIT_FOR_PAY"),
    // 待发货
    PAYED("待发货", "PAYED"),
    // 待收货
    SHIPPED("待收货", "SHIPPED"),
    // 已收货
    DELIVERED("已收货", "DELIVERED"),
    // 已退款
    REFUNDED("已退款", "REFUNDED"),
    // 交易完成
    DONE("交易完成", "DONE"),
    // 交易关闭
    CLOSED("交易关闭", "CLOSED"),
    // 交易取消
    CANCELLED("交易取消", "CANCELLED"),
    // 待审批
    PENDING("申请中","PENDING"),
    // 已拒绝
    REFUSED("已拒绝","REFUSED"),
    //已引进
    APPROVED("已引进","APPROVED");

    /**
     * The constructor takes the label first, then the value, which is the reverse of the other
     * enums here, so getName() gives the label and getValue() gives the same text as name().
     */
    private String name;
    private String value;

    private SKOrderStatus(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
