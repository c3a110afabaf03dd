/*
 * Names the user, the beautician, an amount and a type code for a tip, each bound to a JSON key.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 打赏美容师：type 0 现金，1 积分
 */
public class TipRequest {

    @SerializedName("user_id")
    private Integer userId = null;

    @SerializedName("beautician_id")
    private Integer beauticianId = null;

    /**
     * An Integer amount, so only whole units fit; compare ServicePackageInfo, where amount is a
     * String.
     */
    @SerializedName("amount")
    private Integer amount = null;

    /**
     * An Integer code; setType accepts any integer, and nothing here limits it to particular
     * values.
     */
    @SerializedName("type")
    private Integer type = null;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getBeauticianId() {
        return beauticianId;
    }

    public void setBeauticianId(Integer beauticianId) {
        this.beauticianId = beauticianId;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
