package com.baidu.location.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * Stand-in for the Baidu demo's LocationService (the location SDK is not served): the app's
 * location service object, made once by the application. Listeners registered here hear the
 * answers of its location client.
 */
public class LocationService {
    private final Context context;
    private final LocationClient client;

    public LocationService(Context context) {
        this.context = context;
        this.client = new LocationClient(context);
    }

    public boolean registerListener(BDLocationListener listener) {
        client.b(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }
}
