/*
 * Carries a cart order request made of customer, bonus and payment type ids plus a list of items,
 * each written by Gson under its snake_case key.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 购物车下单
 */
public class CartOrderRequest {

    @SerializedName("customer_id")
    private Integer customerId = null;

    @SerializedName("bonus_id")
    private Integer bonusId = null;

    @SerializedName("payment_type")
    private Integer paymentType = null;

    /**
     * Each entry is a City, so only its id, name and type go into the JSON; the list is null, not
     * empty, until set.
     */
    @SerializedName("items")
    private List<City> items = null;

    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public Integer getBonusId() {
        return bonusId;
    }

    public void setBonusId(Integer bonusId) {
        this.bonusId = bonusId;
    }

    public Integer getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(Integer paymentType) {
        this.paymentType = paymentType;
    }

    public List<City> getItems() {
        return items;
    }

    public void setItems(List<City> items) {
        this.items = items;
    }
}
