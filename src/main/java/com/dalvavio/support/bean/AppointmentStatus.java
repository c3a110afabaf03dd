package com.dalvavio.support.bean;

/**
 * 预约进度: 1 预约中, 2 订单支付, 3 到店服务, 4 完成订单.
 */
public class AppointmentStatus {
    public int status;
}
