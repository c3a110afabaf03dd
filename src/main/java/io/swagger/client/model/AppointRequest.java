/*
 * JSON body for CustomerOrderApi.createDateAppointment, filled through setters and written by Gson
 * under the names in @SerializedName. Every field starts null, and by default Gson leaves a null
 * field out of the JSON, so the card fields can stay unset when no card is used.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 按日期预约（设备项目，可用卡）
 */
public class AppointRequest {

    @SerializedName("item_id")
    private Integer itemId = null;

    @SerializedName("item_type")
    private Integer itemType = null;

    /**
     * Holds one entry per chosen time, each as a string. The list is kept by reference, so changes
     * made to it after setAppointTimes show up in what is sent.
     */
    @SerializedName("appoint_times")
    private List<String> appointTimes = null;

    @SerializedName("user_id")
    private Integer userId = null;

    @SerializedName("shop_id")
    private Integer shopId = null;

    @SerializedName("contact_name")
    private String contactName = null;

    @SerializedName("contact_phone")
    private String contactPhone = null;

    /**
     * Payment method as a number here, though AppointmentOrder carries pay_method as a string.
     */
    @SerializedName("pay_method")
    private Integer payMethod = null;

    /**
     * Optional bonus; a null leaves the bonus_id key out of the JSON.
     */
    @SerializedName("bonus_id")
    private Integer bonusId = null;

    /**
     * card_id and card_type go together to name the card used for the booking; both null sends
     * neither key.
     */
    @SerializedName("card_id")
    private Integer cardId = null;

    @SerializedName("card_type")
    private Integer cardType = null;

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public Integer getItemType() {
        return itemType;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public List<String> getAppointTimes() {
        return appointTimes;
    }

    public void setAppointTimes(List<String> appointTimes) {
        this.appointTimes = appointTimes;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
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

    public Integer getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(Integer payMethod) {
        this.payMethod = payMethod;
    }

    public Integer getBonusId() {
        return bonusId;
    }

    public void setBonusId(Integer bonusId) {
        this.bonusId = bonusId;
    }

    public Integer getCardId() {
        return cardId;
    }

    public void setCardId(Integer cardId) {
        this.cardId = cardId;
    }

    public Integer getCardType() {
        return cardType;
    }

    public void setCardType(Integer cardType) {
        this.cardType = cardType;
    }
}
