/*
 * Holds one bonus: an id, amount and amount_limit as Floats, and an end time and a status kept as
 * raw strings.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 红包
 */
public class Bonus {

    @SerializedName("id")
    private Integer id = null;

    /**
     * Float amounts lose precision: 0.1 is kept as the nearest float, so sums of several amounts
     * may not match a decimal total exactly.
     */
    @SerializedName("amount")
    private Float amount = null;

    @SerializedName("amount_limit")
    private Float amountLimit = null;

    @SerializedName("end_time")
    private String endTime = null;

    /**
     * No set of status values is enforced; any string from the JSON is stored.
     */
    @SerializedName("status")
    private String status = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public Float getAmountLimit() {
        return amountLimit;
    }

    public void setAmountLimit(Float amountLimit) {
        this.amountLimit = amountLimit;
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
}
