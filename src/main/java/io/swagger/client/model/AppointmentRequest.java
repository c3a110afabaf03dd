/*
 * Holds the fields of an appointment request as a plain Gson data object. Each private field is
 * bound to a snake_case JSON key by its @SerializedName, and Gson reads and writes those fields
 * directly, so getter and setter names play no part in the JSON. Every field starts as null, and
 * with Gson's default settings a field left null is left out of the serialized request, so a
 * caller sets only the fields it needs. There are no checks and no derived values; whatever is set
 * is sent as is.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 创建预约
 */
public class AppointmentRequest {

    /**
     * The key strings, not the Java field names, define the wire format: renaming a field is
     * harmless, but editing a key string changes what the server receives.
     */
    @SerializedName("sid")
    private Integer sid = null;

    @SerializedName("bid")
    private Integer bid = null;

    @SerializedName("cid")
    private Integer cid = null;

    /**
     * time, hour and minute are three separate Integer fields with no link in this class; setting
     * one never updates the others.
     */
    @SerializedName("time")
    private Integer time = null;

    @SerializedName("payment")
    private Integer payment = null;

    /**
     * date is a String, so no format is checked here; it goes out exactly as set.
     */
    @SerializedName("date")
    private String date = null;

    @SerializedName("bonus_id")
    private Integer bonusId = null;

    /**
     * The list element type is City, so Gson converts each entry using that class's fields.
     */
    @SerializedName("items")
    private List<City> items = null;

    @SerializedName("beautician_id")
    private Integer beauticianId = null;

    @SerializedName("hour")
    private Integer hour = null;

    @SerializedName("minute")
    private Integer minute = null;

    @SerializedName("user_id")
    private Integer userId = null;

    @SerializedName("contact_name")
    private String contactName = null;

    @SerializedName("contact_phone")
    private String contactPhone = null;

    @SerializedName("card_id")
    private Integer cardId = null;

    /**
     * CardItem declares card_type as a String, so a value taken from there must be parsed, for
     * example "2" to 2, before it fits this Integer field.
     */
    @SerializedName("card_type")
    private Integer cardType = null;

    @SerializedName("item_id")
    private Integer itemId = null;

    @SerializedName("item_type")
    private Integer itemType = null;

    public Integer getSid() {
        return sid;
    }

    public void setSid(Integer sid) {
        this.sid = sid;
    }

    public Integer getBid() {
        return bid;
    }

    public void setBid(Integer bid) {
        this.bid = bid;
    }

    public Integer getCid() {
        return cid;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public Integer getPayment() {
        return payment;
    }

    public void setPayment(Integer payment) {
        this.payment = payment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getBonusId() {
        return bonusId;
    }

    public void setBonusId(Integer bonusId) {
        this.bonusId = bonusId;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the result changes this request.
     */
    public List<City> getItems() {
        return items;
    }

    public void setItems(List<City> items) {
        this.items = items;
    }

    public Integer getBeauticianId() {
        return beauticianId;
    }

    public void setBeauticianId(Integer beauticianId) {
        this.beauticianId = beauticianId;
    }

    public Integer getHour() {
        return hour;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public Integer getMinute() {
        return minute;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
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
}
