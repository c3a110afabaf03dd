/*
 * Request body for cart pricing. Gson writes the list under the key items and, with default
 * settings, omits it when null.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 购物车计价请求：所选服务（每份一项）
 */
public class OrderItemsQuery {

    @SerializedName("items")
    private List<City> items = null;

    public List<City> getItems() {
        return items;
    }

    public void setItems(List<City> items) {
        this.items = items;
    }
}
