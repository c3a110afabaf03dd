/*
 * Holds the body of a card refund request: a card id and a card type, both Integers that Gson
 * writes under the JSON keys card_id and card_type.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 退卡申请
 */
public class CardRefundRequest {

    @SerializedName("card_id")
    private Integer cardId = null;

    @SerializedName("card_type")
    private Integer cardType = null;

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
