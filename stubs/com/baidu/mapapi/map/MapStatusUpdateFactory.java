package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map SDK's MapStatusUpdateFactory (the SDK is not served). */
public class MapStatusUpdateFactory {

    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(new MapStatus(latLng));
    }
}
