/*
 * Holds one bonus entry with display fields plus lists of service and shop ids. Unlike Bonus,
 * whose amount is a Float, it keeps amount and min_spend as strings, so any comparison against a
 * price needs the caller to parse them first.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 红包
 */
public class BonusItem {

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("type_name")
    private String typeName = null;

    /**
     * Stored as text, so "20" and "20.00" are different strings even if they name the same sum;
     * parse before comparing.
     */
    @SerializedName("amount")
    private String amount = null;

    @SerializedName("min_spend")
    private String minSpend = null;

    @SerializedName("end_time")
    private String endTime = null;

    @SerializedName("status")
    private String status = null;

    /**
     * Null when the key is absent and empty when the JSON sends []; the two are different states a
     * caller may need to tell apart.
     */
    @SerializedName("service_ids")
    private List<Integer> serviceIds = null;

    @SerializedName("shop_ids")
    private List<Integer> shopIds = null;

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

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMinSpend() {
        return minSpend;
    }

    public void setMinSpend(String minSpend) {
        this.minSpend = minSpend;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<Integer> getServiceIds() {
        return serviceIds;
    }

    public void setServiceIds(List<Integer> serviceIds) {
        this.serviceIds = serviceIds;
    }

    public List<Integer> getShopIds() {
        return shopIds;
    }

    public void setShopIds(List<Integer> shopIds) {
        this.shopIds = shopIds;
    }
}
