/*
 * Maps one city entry from JSON into an Integer id, a name and a type string; Gson leaves any
 * missing key null.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 开通城市
 */
public class City {

    /**
     * Unboxing this into an int when the key was absent throws NullPointerException.
     */
    @SerializedName("id")
    private Integer id = null;

    @SerializedName("name")
    private String name = null;

    @SerializedName("type")
    private String type = null;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
