/*
 * Holds one membership card with a wide mix of balance, count, money, validity and item-link
 * fields, all bound to snake_case keys by @SerializedName and filled by Gson directly. The money
 * values come in mixed types: balance is a String while presented_balance, recharge_money,
 * total_money and buy_money are Doubles, so sums across them need balance parsed first. Every
 * field is boxed and may be null, including the Boolean flags, so conditions must check for null
 * before unboxing. Nothing in the class relates one field to another; values are stored and
 * returned as received.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 会员卡
 */
public class CardItem {

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("type")
    private String type = null;

    @SerializedName("type_name")
    private String typeName = null;

    /**
     * Text, not a number: "100.50" must be parsed before it can be added to presented_balance, and
     * a non-numeric string would fail that parse.
     */
    @SerializedName("balance")
    private String balance = null;

    /**
     * remain and total_count are set independently; no check keeps remain within total_count.
     */
    @SerializedName("remain")
    private Integer remain = null;

    /**
     * Doubles hold decimal money only approximately, so 0.1 plus 0.2 gives 0.30000000000000004;
     * round before showing or comparing totals.
     */
    @SerializedName("presented_balance")
    private Double presentedBalance = null;

    @SerializedName("title")
    private String title = null;

    /**
     * type, type_name, card_type and type_description are four independent strings; setting one
     * does not update the others.
     */
    @SerializedName("card_type")
    private String cardType = null;

    @SerializedName("total_count")
    private Integer totalCount = null;

    @SerializedName("recharge_money")
    private Double rechargeMoney = null;

    @SerializedName("total_money")
    private Double totalMoney = null;

    @SerializedName("buy_money")
    private Double buyMoney = null;

    /**
     * Kept as the raw string; no date parsing or expiry check happens here.
     */
    @SerializedName("end_time")
    private String endTime = null;

    /**
     * offline, is_valid and disabled are separate flags with no precedence between them in this
     * class.
     */
    @SerializedName("offline")
    private Boolean offline = null;

    /**
     * The getter is getIsValid, but Gson uses the field and the key is_valid, so renaming the
     * accessor does not change the JSON.
     */
    @SerializedName("is_valid")
    private Boolean isValid = null;

    @SerializedName("disabled")
    private Boolean disabled = null;

    @SerializedName("type_description")
    private String typeDescription = null;

    @SerializedName("shop_id")
    private Integer shopId = null;

    /**
     * item_id holds one id and item_ids a list; both are kept as sent, so a card can carry either,
     * both or neither.
     */
    @SerializedName("item_id")
    private Integer itemId = null;

    @SerializedName("item_ids")
    private List<Integer> itemIds = null;

    @SerializedName("item_type")
    private Integer itemType = null;

    /**
     * is_multi_item is not derived from item_ids; it is whatever the JSON sends.
     */
    @SerializedName("is_multi_item")
    private Boolean isMultiItem = null;

    /**
     * An Integer, not a Boolean, so any int value the JSON carries is stored, not only 0 and 1.
     */
    @SerializedName("self_service")
    private Integer selfService = null;

    @SerializedName("group_id")
    private Integer groupId = null;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public Integer getRemain() {
        return remain;
    }

    public void setRemain(Integer remain) {
        this.remain = remain;
    }

    public Double getPresentedBalance() {
        return presentedBalance;
    }

    public void setPresentedBalance(Double presentedBalance) {
        this.presentedBalance = presentedBalance;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Double getRechargeMoney() {
        return rechargeMoney;
    }

    public void setRechargeMoney(Double rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

    public Double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(Double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public Double getBuyMoney() {
        return buyMoney;
    }

    public void setBuyMoney(Double buyMoney) {
        this.buyMoney = buyMoney;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Boolean getOffline() {
        return offline;
    }

    public void setOffline(Boolean offline) {
        this.offline = offline;
    }

    public Boolean getIsValid() {
        return isValid;
    }

    public void setIsValid(Boolean isValid) {
        this.isValid = isValid;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public void setTypeDescription(String typeDescription) {
        this.typeDescription = typeDescription;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    /**
     * Returns the held list itself, not a copy, so caller edits change this card.
     */
    public List<Integer> getItemIds() {
        return itemIds;
    }

    public void setItemIds(List<Integer> itemIds) {
        this.itemIds = itemIds;
    }

    public Integer getItemType() {
        return itemType;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public Boolean getIsMultiItem() {
        return isMultiItem;
    }

    public void setIsMultiItem(Boolean isMultiItem) {
        this.isMultiItem = isMultiItem;
    }

    public Integer getSelfService() {
        return selfService;
    }

    public void setSelfService(Integer selfService) {
        this.selfService = selfService;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }
}
