/*
 * Maps one day of a weather forecast to a date string and an icon string, each null when its key
 * is absent; neither is parsed.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 某日天气预报
 */
public class DayForecastResp {

    @SerializedName("date")
    private String date = null;

    @SerializedName("icon")
    private String icon = null;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
