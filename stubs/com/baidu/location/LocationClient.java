package com.baidu.location;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (the SDK is not served). Started, it answers each
 * request with the position of the settings location_latitude, location_longitude, location_city,
 * location_city_id and location_address (res/values), delivered to the listeners on the requesting
 * thread.
 * Members as the app calls them: b registers a listener (unRegisterLocationListener removes it), a sets the options, h starts, e tells
 * whether it is started, d requests a fix, i stops.
 */
public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void b(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void a(LocationClientOption option) {
    }

    public void h() {
        started = true;
    }

    public boolean e() {
        return started;
    }

    public void d() {
        if (!started) {
            return;
        }
        Resources res = context.getResources();
        String pkg = context.getPackageName();
        BDLocation location = new BDLocation();
        location.setLatitude(Double.parseDouble(res.getString(res.getIdentifier("location_latitude", "string", pkg))));
        location.setLongitude(Double.parseDouble(res.getString(res.getIdentifier("location_longitude", "string", pkg))));
        location.setCity(res.getString(res.getIdentifier("location_city", "string", pkg)));
        location.setCityCode(res.getString(res.getIdentifier("location_city_id", "string", pkg)));
        location.setAddrStr(res.getString(res.getIdentifier("location_address", "string", pkg)));
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    public void i() {
        started = false;
    }
}
