/*
 * Maps a place into a name, a latitude, a longitude and an address, each filled from the JSON key
 * of the same name.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * 位置：名称与经纬度
 */
public class Location {

    @SerializedName("name")
    private String name = null;

    /**
     * latitude and longitude are separate Double wrappers, each null on its own when absent, so
     * check both before building a coordinate.
     */
    @SerializedName("latitude")
    private Double latitude = null;

    @SerializedName("longitude")
    private Double longitude = null;

    /**
     * The address is free text kept apart from name; neither is derived from the coordinates.
     */
    @SerializedName("address")
    private String address = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
