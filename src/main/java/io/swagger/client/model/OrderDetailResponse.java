/*
 * Carries the full detail of one order as read from JSON: nested service and package information,
 * order id and creation time, status code and text, beautician, contact, payment text, appointment
 * date and time, and two flags. Each field is filled by Gson from its snake_case key and is null
 * when that key is absent, so every getter may return null.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 订单详情
 */
public class OrderDetailResponse {

    /**
     * Nested OrderServiceInfo parsed whole from order_service_info; null when absent, so check it
     * before reading its members.
     */
    @SerializedName("order_service_info")
    private OrderServiceInfo orderServiceInfo = null;

    /**
     * String order id under the key order_id, whereas Order and OrderItem read theirs from id.
     */
    @SerializedName("order_id")
    private String orderId = null;

    /**
     * Creation time kept as text, not parsed into a date or compared with the Long timestamps of
     * Order.
     */
    @SerializedName("create_time")
    private String createTime = null;

    /**
     * status and statusText are independent keys; the text is not derived from the code here, so
     * set both when building one by hand.
     */
    @SerializedName("status")
    private String status = null;

    @SerializedName("status_text")
    private String statusText = null;

    @SerializedName("item_type")
    private Integer itemType = null;

    @SerializedName("beautician_id")
    private Integer beauticianId = null;

    @SerializedName("beautician_name")
    private String beauticianName = null;

    @SerializedName("image_url")
    private String imageUrl = null;

    /**
     * Contact name and phone are plain strings copied from the JSON, separate from any ContactInfo
     * object.
     */
    @SerializedName("contact_name")
    private String contactName = null;

    @SerializedName("contact_phone")
    private String contactPhone = null;

    /**
     * Payment information as one string, with no structure parsed out of it.
     */
    @SerializedName("pay_info")
    private String payInfo = null;

    /**
     * Appointment date and time come under two keys and are stored apart; join them if a single
     * moment is needed.
     */
    @SerializedName("appoint_date")
    private String appointDate = null;

    @SerializedName("appoint_time")
    private String appointTime = null;

    /**
     * real and vip are Boolean wrappers, so each may be true, false or null; unboxing a null one
     * in a condition throws NullPointerException.
     */
    @SerializedName("real")
    private Boolean real = null;

    @SerializedName("vip")
    private Boolean vip = null;

    /**
     * Nested ServicePackageInfo from service_package; null when the JSON has no such key.
     */
    @SerializedName("service_package")
    private ServicePackageInfo servicePackage = null;

    public OrderServiceInfo getOrderServiceInfo() {
        return orderServiceInfo;
    }

    public void setOrderServiceInfo(OrderServiceInfo orderServiceInfo) {
        this.orderServiceInfo = orderServiceInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public Integer getItemType() {
        return itemType;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public Integer getBeauticianId() {
        return beauticianId;
    }

    public void setBeauticianId(Integer beauticianId) {
        this.beauticianId = beauticianId;
    }

    public String getBeauticianName() {
        return beauticianName;
    }

    public void setBeauticianName(String beauticianName) {
        this.beauticianName = beauticianName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getAppointDate() {
        return appointDate;
    }

    public void setAppointDate(String appointDate) {
        this.appointDate = appointDate;
    }

    public String getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(String appointTime) {
        this.appointTime = appointTime;
    }

    public Boolean getReal() {
        return real;
    }

    public void setReal(Boolean real) {
        this.real = real;
    }

    public Boolean getVip() {
        return vip;
    }

    public void setVip(Boolean vip) {
        this.vip = vip;
    }

    public ServicePackageInfo getServicePackage() {
        return servicePackage;
    }

    public void setServicePackage(ServicePackageInfo servicePackage) {
        this.servicePackage = servicePackage;
    }
}
