/*
 * Describes a course card: id, name, Integer type, price, total number of uses, shop id and the
 * items it includes. Gson fills each field from its snake_case key, and the nested items are
 * parsed as DiscoverEntry objects.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 疗程卡：所含服务、总次数、价格与门店
 */
public class CourseItem {

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("type")
    private Integer type = null;

    /**
     * Float keeps about seven significant digits, so a price of 12345.67 is stored as
     * 12345.669921875; format it before display.
     */
    @SerializedName("price")
    private Float price = null;

    /**
     * Read from total_times; no code here checks it against the size of items.
     */
    @SerializedName("total_times")
    private Integer totalTimes = null;

    @SerializedName("shop_id")
    private Integer shopId = null;

    @SerializedName("items")
    private List<DiscoverEntry> items = null;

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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Integer getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(Integer totalTimes) {
        this.totalTimes = totalTimes;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public List<DiscoverEntry> getItems() {
        return items;
    }

    public void setItems(List<DiscoverEntry> items) {
        this.items = items;
    }
}
