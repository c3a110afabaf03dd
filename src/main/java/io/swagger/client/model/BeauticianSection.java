/*
 * Pairs a count with a list of BeauticianSummary items; the two are set independently, so count is
 * not derived from items.size() and the two can differ.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 搜索结果中的技师：总数与前几条
 */
public class BeauticianSection {

    @SerializedName("count")
    private Integer count = null;

    @SerializedName("items")
    private List<BeauticianSummary> items = null;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<BeauticianSummary> getItems() {
        return items;
    }

    public void setItems(List<BeauticianSummary> items) {
        this.items = items;
    }
}
