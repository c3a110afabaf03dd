/*
 * Carries the items of an order preview request, each serialized as a City under the items key.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 预约订单预览的项目
 */
public class OrderDetailRequest {

    @SerializedName("items")
    private List<City> items = null;

    public List<City> getItems() {
        return items;
    }

    public void setItems(List<City> items) {
        this.items = items;
    }
}
