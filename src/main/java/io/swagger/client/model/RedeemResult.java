/*
 * Redeem outcome read from JSON: an Integer type plus a bonus slot and a card slot.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 兑换所得：type 0 红包，1 卡
 */
public class RedeemResult {

    /**
     * Nothing here ties type to the filled slot. Callers read type and then the matching getter,
     * and the other slot may be null.
     */
    @SerializedName("type")
    private Integer type = null;

    @SerializedName("bonus")
    private BonusItem bonus = null;

    @SerializedName("card")
    private CardItem card = null;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public BonusItem getBonus() {
        return bonus;
    }

    public void setBonus(BonusItem bonus) {
        this.bonus = bonus;
    }

    public CardItem getCard() {
        return card;
    }

    public void setCard(CardItem card) {
        this.card = card;
    }
}
