/*
 * Pairs a shop count with a list of ShopItem entries from a search result.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 搜索结果中的门店：总数与前几条
 */
public class ShopSection {

    /**
     * Read from its own key, not derived from items.size(), so the two can differ.
     */
    @SerializedName("count")
    private Integer count = null;

    @SerializedName("items")
    private List<ShopItem> items = null;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<ShopItem> getItems() {
        return items;
    }

    public void setItems(List<ShopItem> items) {
        this.items = items;
    }
}
