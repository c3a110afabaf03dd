/*
 * Holds the priced cart returned by the server, which Gson fills from JSON using the keys in the
 * @SerializedName annotations. The four amounts stay as the strings that were sent. Shop,
 * promotions and bonuses are nested models, and items holds each priced line. Every field starts
 * null and stays null when its key is absent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 购物车计价结果：价格、门店、优惠、红包与各项
 */
public class OrderItemsDetail {

    /**
     * Amounts are strings, so any total or comparison needs a parse first. No field here is
     * derived from another, and total_cost is not checked against cost and discount.
     */
    @SerializedName("sale_cost")
    private String saleCost = null;

    @SerializedName("cost")
    private String cost = null;

    @SerializedName("discount")
    private String discount = null;

    @SerializedName("total_cost")
    private String totalCost = null;

    @SerializedName("shop")
    private ShopModel shop = null;

    @SerializedName("promotes")
    private List<PromoModel> promotes = null;

    /**
     * bonus holds one BonusItem and bonus_list holds several. The class keeps them independent and
     * does not require bonus to appear in the list.
     */
    @SerializedName("bonus")
    private BonusItem bonus = null;

    @SerializedName("bonus_list")
    private List<BonusItem> bonusList = null;

    @SerializedName("items")
    private List<OrderItemDetail> items = null;

    public String getSaleCost() {
        return saleCost;
    }

    public void setSaleCost(String saleCost) {
        this.saleCost = saleCost;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public ShopModel getShop() {
        return shop;
    }

    public void setShop(ShopModel shop) {
        this.shop = shop;
    }

    public List<PromoModel> getPromotes() {
        return promotes;
    }

    public void setPromotes(List<PromoModel> promotes) {
        this.promotes = promotes;
    }

    public BonusItem getBonus() {
        return bonus;
    }

    public void setBonus(BonusItem bonus) {
        this.bonus = bonus;
    }

    public List<BonusItem> getBonusList() {
        return bonusList;
    }

    public void setBonusList(List<BonusItem> bonusList) {
        this.bonusList = bonusList;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<OrderItemDetail> getItems() {
        return items;
    }

    public void setItems(List<OrderItemDetail> items) {
        this.items = items;
    }
}
