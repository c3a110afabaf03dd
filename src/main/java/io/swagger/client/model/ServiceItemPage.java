/*
 * Holds one page of discovery entries read from the JSON key items; the list stays null when the
 * key is absent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 一页服务项目
 */
public class ServiceItemPage {

    @SerializedName("items")
    private List<DiscoverEntry> items = null;

    public List<DiscoverEntry> getItems() {
        return items;
    }

    public void setItems(List<DiscoverEntry> items) {
        this.items = items;
    }
}
