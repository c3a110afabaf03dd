package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 订单服务信息
 */
public class OrderServiceInfo {

    @SerializedName("shop")
    private ShopInfo shop = null;

    @SerializedName("services")
    private List<ServiceItem> services = null;

    @SerializedName("discount_price")
    private String discountPrice = null;

    @SerializedName("original_price")
    private String originalPrice = null;

    @SerializedName("discount")
    private String discount = null;

    @SerializedName("promos")
    private List<PromoModel> promos = null;

    @SerializedName("bonus")
    private BonusItem bonus = null;

    @SerializedName("total_price")
    private String totalPrice = null;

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
}
