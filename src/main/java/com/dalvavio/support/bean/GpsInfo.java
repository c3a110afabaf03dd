/*
 * Holds one position fix, which the location service fills through the setters. Latitude,
 * longitude, address and city id can be read back, and toString hands the whole object to
 * JsonUtil; that JSON is what gets saved.
 */
package com.dalvavio.support.bean;

import com.dalvavio.support.utils.JsonUtil;

/** A position fix of the location service; toString() is its JSON, which is what gets saved. */
public class GpsInfo {
    /**
     * True for a fresh fix. No getter exposes it, so it only takes effect through the saved JSON.
     */
    private boolean located;
    private double latitude;
    private double longitude;
    private String locationDescribe;
    private int locType;
    private float radius;
    private String addr;
    private String city;
    private String cityId;

    /**
     * A fresh fix counts as located, and its coordinates stay 0 until the setters run.
     */
    public GpsInfo() {
        located = true;
    }

    /** A position restored from the saved one, not a fresh fix. */
    public GpsInfo(boolean located, double latitude, double longitude) {
        // Here the caller decides located, so a restored position can be marked as not located.
        this.located = located;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void setLocationDescribe(String locationDescribe) {
        this.locationDescribe = locationDescribe;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAddress() {
        return addr;
    }

    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }
}
