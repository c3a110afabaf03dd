/*
 * Gson model of one order in the list that CustomerOrderApi.getAppointments returns. It holds the
 * order's number and status, what was booked and where, who it is for, and when it was booked and
 * created. Fields are read from the keys named in @SerializedName and stay null when a key is
 * absent. Nested services and shop come as their own models.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 我的预约：一个预约订单
 */
public class AppointmentOrder {

    /**
     * Order number string: the same kind of value that the order routes in CustomerOrderApi take
     * as orderNum.
     */
    @SerializedName("order_num")
    private String orderNum = null;

    /**
     * status holds the raw code and statusText the text to show; both are strings.
     */
    @SerializedName("status")
    private String status = null;

    @SerializedName("status_text")
    private String statusText = null;

    /**
     * Gson parses the nested list and object into ServiceItem and ShopItem. getServices returns
     * the stored list itself, not a copy.
     */
    @SerializedName("services")
    private List<ServiceItem> services = null;

    @SerializedName("shop")
    private ShopItem shop = null;

    @SerializedName("beautician_name")
    private String beauticianName = null;

    @SerializedName("contact_name")
    private String contactName = null;

    @SerializedName("contact_phone")
    private String contactPhone = null;

    /**
     * A string here, while AppointRequest sends pay_method as an Integer.
     */
    @SerializedName("pay_method")
    private String payMethod = null;

    /**
     * Both times are kept as the strings the server sends; nothing here parses them.
     */
    @SerializedName("appoint_time")
    private String appointTime = null;

    @SerializedName("create_time")
    private String createTime = null;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public List<ServiceItem> getServices() {
        return services;
    }

    public void setServices(List<ServiceItem> services) {
        this.services = services;
    }

    public ShopItem getShop() {
        return shop;
    }

    public void setShop(ShopItem shop) {
        this.shop = shop;
    }

    public String getBeauticianName() {
        return beauticianName;
    }

    public void setBeauticianName(String beauticianName) {
        this.beauticianName = beauticianName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(String appointTime) {
        this.appointTime = appointTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
