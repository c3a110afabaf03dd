package com.baidu.location.service;

import android.content.Context;

/**
 * Stand-in for the Baidu demo's LocationService (the location SDK is not served): the app's
 * location service object, made once by the application.
 */
public class LocationService {
    private final Context context;

    public LocationService(Context context) {
        this.context = context;
    }
}
