/*
 * Maps one line of a price result to an id, a name, a count of units and a Float price.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 计价结果中的一项：名称、份数、价格
 */
public class OrderItemDetail {

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("name")
    private String name = null;

    /**
     * No line total is stored; a caller multiplies count by price itself, for example 3 × 2.5 =
     * 7.5, after checking both are non-null, since unboxing null throws NullPointerException.
     */
    @SerializedName("count")
    private Integer count = null;

    @SerializedName("price")
    private Float price = null;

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

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }
}
