/*
 * Maps a minimal list entry of an Integer id and a name, bound to the id and name JSON keys;
 * either is null when absent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 列表项
 */
public class ItemBean {

    @SerializedName("id")
    private Integer id = null;

    @SerializedName("name")
    private String name = null;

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
}
