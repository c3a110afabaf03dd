/*
 * Describes the service side of an order as received from the server. It holds the shop, the
 * booked services and order items, the price breakdown, applied promotions and bonus, the contact,
 * and the bonuses and appointment dates offered. Gson fills each field from the key in its
 * @SerializedName and leaves absent ones null. No method computes anything, and each accessor
 * reads or replaces one field.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 订单服务信息
 */
public class OrderServiceInfo {

    /**
     * shop is a ShopInfo, whereas the cart pricing result uses ShopModel, so the two shop shapes
     * are not interchangeable.
     */
    @SerializedName("shop")
    private ShopInfo shop = null;

    @SerializedName("services")
    private List<ServiceItem> services = null;

    /**
     * The class keeps no relation between discount_price, original_price, discount and
     * total_price. Each is whatever string the server sent.
     */
    @SerializedName("discount_price")
    private String discountPrice = null;

    @SerializedName("original_price")
    private String originalPrice = null;

    @SerializedName("discount")
    private String discount = null;

    /**
     * The JSON key is promos here but promotes in the cart pricing result, though both hold
     * PromoModel lists.
     */
    @SerializedName("promos")
    private List<PromoModel> promos = null;

    @SerializedName("bonus")
    private BonusItem bonus = null;

    @SerializedName("total_price")
    private String totalPrice = null;

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("name")
    private String name = null;

    /**
     * duration is a Long, so a JSON number beyond the int range still fits. A number with a
     * fraction fails Gson's parsing.
     */
    @SerializedName("duration")
    private Long duration = null;

    @SerializedName("price")
    private String price = null;

    @SerializedName("amount")
    private String amount = null;

    @SerializedName("contact_name")
    private String contactName = null;

    @SerializedName("contact_phone")
    private String contactPhone = null;

    /**
     * available_bonuses is a list kept separate from the single bonus field, and nothing here ties
     * one to the other.
     */
    @SerializedName("available_bonuses")
    private List<BonusItem> availableBonuses = null;

    /**
     * appoint_dates are plain strings, and no date format is parsed or checked.
     */
    @SerializedName("appoint_dates")
    private List<String> appointDates = null;

    /**
     * items holds OrderItem entries next to services, which holds ServiceItem entries. The class
     * relates the two lists in no way.
     */
    @SerializedName("items")
    private List<OrderItem> items = null;

    public ShopInfo getShop() {
        return shop;
    }

    public void setShop(ShopInfo shop) {
        this.shop = shop;
    }

    public List<ServiceItem> getServices() {
        return services;
    }

    public void setServices(List<ServiceItem> services) {
        this.services = services;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public List<PromoModel> getPromos() {
        return promos;
    }

    public void setPromos(List<PromoModel> promos) {
        this.promos = promos;
    }

    public BonusItem getBonus() {
        return bonus;
    }

    public void setBonus(BonusItem bonus) {
        this.bonus = bonus;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public List<BonusItem> getAvailableBonuses() {
        return availableBonuses;
    }

    public void setAvailableBonuses(List<BonusItem> availableBonuses) {
        this.availableBonuses = availableBonuses;
    }

    public List<String> getAppointDates() {
        return appointDates;
    }

    public void setAppointDates(List<String> appointDates) {
        this.appointDates = appointDates;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this object.
     */
    public List<OrderItem> getItems() {
        return items;
    }

    public void setItems(List<OrderItem> items) {
        this.items = items;
    }
}
