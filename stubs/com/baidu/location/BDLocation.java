package com.baidu.location;

/** Stand-in for the Baidu location SDK's BDLocation (the SDK is not served): one position fix. */
public class BDLocation {
    private double latitude;
    private double longitude;
    private String city;
    private String cityCode;
    private String addrStr;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    /** The kind of fix: 61, a satellite fix. */
    public int m() {
        return 61;
    }

    /** The description of the place. */
    public String c() {
        return city;
    }

    /** The accuracy radius in metres. */
    public float h() {
        return 0;
    }

    /** The address. */
    public String t() {
        return addrStr;
    }

    /** The city code. */
    public String w() {
        return cityCode;
    }
}
