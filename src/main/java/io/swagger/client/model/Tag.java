/*
 * Pairs a String key with an Integer value.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 标签：名称与数量
 */
public class Tag {

    @SerializedName("key")
    private String key = null;

    /**
     * An Integer, unlike the String value in SettingEntry, so the JSON must hold a whole number
     * here.
     */
    @SerializedName("value")
    private Integer value = null;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
