/*
 * Describes a service or a package attached to an order. Each field is mapped from a snake_case
 * JSON key through @SerializedName. Every field is a boxed type or a reference initialised to
 * null, so a missing key leaves it null and callers must check it before unboxing.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 订单的服务或套餐
 */
public class ServicePackageInfo {

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("name")
    private String name = null;

    /**
     * Boxed Boolean with three states: true, false, or null when the key is missing. Unboxing it
     * in a condition throws NullPointerException on null.
     */
    @SerializedName("is_package")
    private Boolean isPackage = null;

    /**
     * Kept as a String rather than a number, so any arithmetic needs the caller to parse it first.
     */
    @SerializedName("amount")
    private String amount = null;

    @SerializedName("bonus")
    private BonusItem bonus = null;

    /**
     * A list of plain strings; the getter returns the stored list itself rather than a copy.
     */
    @SerializedName("device_packages")
    private List<String> devicePackages = null;

    @SerializedName("shop")
    private ShopInfo shop = null;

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

    public Boolean getIsPackage() {
        return isPackage;
    }

    public void setIsPackage(Boolean isPackage) {
        this.isPackage = isPackage;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public BonusItem getBonus() {
        return bonus;
    }

    public void setBonus(BonusItem bonus) {
        this.bonus = bonus;
    }

    public List<String> getDevicePackages() {
        return devicePackages;
    }

    public void setDevicePackages(List<String> devicePackages) {
        this.devicePackages = devicePackages;
    }

    public ShopInfo getShop() {
        return shop;
    }

    public void setShop(ShopInfo shop) {
        this.shop = shop;
    }
}
