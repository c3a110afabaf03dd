/*
 * Models a package as Gson reads and writes it: id, name, a discount string, two Float prices, the
 * included DiscoverEntry items, the owning shop id and an online flag. Each field starts null and
 * maps to the JSON key in its annotation.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 套餐：名称、折扣、价格与所含服务
 */
public class PackageInfo2 {

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("discount")
    private String discount = null;

    /**
     * Prices are Float here but the discount is a string, so comparing them needs a parse. No
     * relation between them is enforced.
     */
    @SerializedName("price")
    private Float price = null;

    @SerializedName("original_price")
    private Float originalPrice = null;

    /**
     * items holds DiscoverEntry objects, not service models.
     */
    @SerializedName("items")
    private List<DiscoverEntry> items = null;

    @SerializedName("shop_id")
    private Integer shopId = null;

    /**
     * online is a boxed Boolean, so null (the key was absent) differs from false.
     */
    @SerializedName("online")
    private Boolean online = null;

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

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public List<DiscoverEntry> getItems() {
        return items;
    }

    public void setItems(List<DiscoverEntry> items) {
        this.items = items;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public Boolean getOnline() {
        return online;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }
}
