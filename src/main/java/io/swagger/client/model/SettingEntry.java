/*
 * A single key and value pair from the discovery settings, with both parts kept as strings.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 发现页配置项
 */
public class SettingEntry {

    @SerializedName("key")
    private String key = null;

    /**
     * Any typed value arrives as text and must be parsed by the caller.
     */
    @SerializedName("value")
    private String value = null;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
