/*
 * Pairs a count with a list of DiscoverEntry items from a search result.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 搜索结果中的服务：总数与前几条
 */
public class ServiceSection {

    /**
     * Read from its own JSON key, not computed from items.size(), so the two can differ.
     */
    @SerializedName("count")
    private Integer count = null;

    @SerializedName("items")
    private List<DiscoverEntry> items = null;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<DiscoverEntry> getItems() {
        return items;
    }

    public void setItems(List<DiscoverEntry> items) {
        this.items = items;
    }
}
