/*
 * Maps a multi-session course entry into an Integer id, a name, a number of times and a price.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 多次课程项
 */
public class MultiCourseItem {

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("name")
    private String name = null;

    /**
     * Integer count of sessions; unboxing it when absent throws NullPointerException.
     */
    @SerializedName("times")
    private Integer times = null;

    /**
     * The price is a String here, unlike the Float prices of CourseItem and DiscoverEntry, so
     * parse it before arithmetic.
     */
    @SerializedName("price")
    private String price = null;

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

    public Integer getTimes() {
        return times;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
