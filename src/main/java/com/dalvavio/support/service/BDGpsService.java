/*
 * Runs a started Android service that keeps a location client alive, turns each location callback
 * into a GpsInfo held by the application object and shared preferences, and uses it to pick the
 * selected city. onStartCommand builds and configures the client once and registers a local
 * receiver for "start_gps"; each start and each such broadcast then calls the client again.
 * Callbacks post a LocationEvent and fall back to the last saved coordinates when there is no
 * usable fix. Until the online city list arrives, they also message the main-thread handler, which
 * asks CityPresenter for that list. The answer comes back through setResultData, which matches the
 * GPS city id against the list and posts CityChangedEvent when the selection changes.
 */
package com.dalvavio.support.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.bean.GpsInfo;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.event.CityChangedEvent;
import com.dalvavio.support.event.LocationEvent;
import com.dalvavio.support.presenter.impl.CityPresenter;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.utils.EventBusUtils;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.SharedPreferenceUtil;

import io.swagger.client.model.City;

import java.util.List;

import org.json.JSONObject;

/**
 * Implements IView only so CityPresenter can hand results back; the loading and error callbacks do
 * nothing and getContext returns null.
 */
public class BDGpsService extends Service implements IView {

    //百度service
    public LocationClient locationClient = null;
    //百度定位监听
    public BDLocationListener locationListener = new LocationReceiver();

    //定位间隔时间
    private static int scanSpan = 2 * 60 * 60 * 1000;
    //定位结果消息
    private static final int MSG_LOCATION_RESULT = 103;

    /**
     * Written from each start_gps broadcast's "action" extra.
     */
    private String action;

    /**
     * Built without an explicit Looper, so it is tied to the thread that constructs the service,
     * the main thread, and city requests start there rather than inside the location callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOCATION_RESULT: {
                    // The GpsInfo attached to the message is not read; the handler only fetches
                    // the online city list, and only when selectDefaultCity() returns true.
                    if (MNJBaseApplication.selectDefaultCity()) {
                        cityPresenter.getOnlineCity();
                    }
                    break;
                }
                default: {
                }
            }
        }
    };

    /**
     * Replaced by a new thread on every onStartCommand; the previous reference is dropped.
     */
    private Thread gpsThread;

    private CityPresenter cityPresenter = new CityPresenter(this);

    /**
     * Once true, later location callbacks no longer trigger a city list request.
     */
    private boolean onlineCityLoaded;


    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check makes client creation, option setup and receiver registration happen once
        // per service instance, although onStartCommand runs on every start request.
        if (locationClient == null) {
            Context context = getApplicationContext();
            //初始化百度service
            locationClient = new LocationClient(context);
            //初始化百度定位Listener
            locationClient.b(locationListener);

            LocationClientOption option = new LocationClientOption();
            option.a(LocationClientOption.LocationMode.Battery_Saving);
            option.a("bd09ll");
            // scanSpan is 2 * 60 * 60 * 1000 = 7,200,000, two hours in milliseconds.
            option.a(scanSpan);
            option.a(true);
            option.e(true);
            option.d(false);
            option.c(false);
            option.j(true);
            option.e(true);
            option.g(true);
            option.i(false);
            locationClient.a(option);
            locationClient.h();

            //注册广播，用于重新发起定位请求
            IntentFilter intentFilter = new IntentFilter("start_gps");
            // Paired with the unregister in onDestroy; inside the null check, so the receiver is
            // registered only once.
            LocalBroadcastManager.getInstance(this).registerReceiver(gpsReceiver, intentFilter);
        }

        // Each start spawns a fresh thread that chooses a client call from the result of e(), the
        // same choice gpsReceiver makes.
        gpsThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (locationClient != null) {
                    if (locationClient.e()) {
                        locationClient.d();
                    } else {
                        locationClient.h();
                    }
                }
            }
        }, "GPSThread----------");
        gpsThread.start();
        // START_STICKY asks the system to recreate the service after it is killed, which reruns
        // onStartCommand and the setup above.
        return START_STICKY;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void setResultData(String key, Object results) {
        if (Constants.DATASET_TYPE.CITY_API.GetOnlineCity.toString().equals(key)) {
            // Set before the null check, so even a null list stops further city requests from
            // location callbacks.
            onlineCityLoaded = true;
            List<City> list = (List<City>) results;
            if (list != null) {
                City selectCity = MNJBaseApplication.getSelectCity();
                City currentCity = selectCity;
                // With nothing selected yet, the fallback is city id 340 named after
                // MNJBaseApplication.defaultCity.
                if (currentCity == null) {
                    currentCity = new City();
                    currentCity.setId(340);
                    currentCity.setName(MNJBaseApplication.defaultCity);
                }
                GpsInfo gpsInfo = MNJBaseApplication.getInstance().getGpsInfo();
                // Ids are compared as strings: a city with id 131 matches only if
                // gpsInfo.getCityId() is exactly "131". With no match, the previous or fallback
                // city stays.
                for (City city : list) {
                    if (String.valueOf(city.getId()).equals(gpsInfo.getCityId())) {
                        currentCity = city;
                        break;
                    }

                }
                MNJBaseApplication.setSelectCity(currentCity);
                // CityChangedEvent fires only when a city was already selected and its id differs,
                // e.g. selected 340 and GPS city 131; a first selection posts nothing.
                if (selectCity != null && NumberUtils.toInt(selectCity.getId()) != NumberUtils.toInt(currentCity.getId())) {
                    EventBusUtils.post(new CityChangedEvent());
                }
            }
        }

    }

    @Override
    public Context getContext() {
        return null;
    }

    /**
     * Every callback posts LocationEvent first and, through finally, calls locationClient.i() on
     * every exit path, the early returns included.
     */
    class LocationReceiver implements BDLocationListener {

        //定位请求回调接口
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //保存定位信息
            try {
                EventBusUtils.post(new LocationEvent());
                // With no location object, the last saved coordinates stand in and nothing new is
                // saved.
                if (bdLocation == null) {
                    GpsInfo gpsInfo = loadSavedGpsInfo();
                    if (gpsInfo != null) {
                        MNJBaseApplication.getInstance().setGpsInfo(gpsInfo);
                        if (!onlineCityLoaded) {
                            handler.obtainMessage(MSG_LOCATION_RESULT, gpsInfo).sendToTarget();
                        }
                    }
                    return;
                }
                // Types 62, 63, 67 and anything above 161 take the saved-coordinates path: 161
                // goes on to build a fresh GpsInfo, 162 does not.
                int locType = bdLocation.m();
                //定位失败时使用上次保存的定位信息
                if (locType == 62 || locType == 63 || locType == 67 || locType > 161) {
                    GpsInfo gpsInfo = loadSavedGpsInfo();
                    if (gpsInfo != null) {
                        MNJBaseApplication.getInstance().setGpsInfo(gpsInfo);
                        if (!onlineCityLoaded) {
                            handler.obtainMessage(MSG_LOCATION_RESULT, gpsInfo).sendToTarget();
                        }
                    }
                    return;
                }
                String locationDescribe = bdLocation.c();
                double latitude = bdLocation.getLatitude();
                double longitude = bdLocation.getLongitude();
                float radius = bdLocation.h();
                String addr = bdLocation.t();
                String city = bdLocation.getCity();
                String cityId = bdLocation.w();
                GpsInfo gpsInfo = new GpsInfo();
                gpsInfo.setLocationDescribe(locationDescribe);
                gpsInfo.setLocType(locType);
                gpsInfo.setLatitude(latitude);
                gpsInfo.setLongitude(longitude);
                gpsInfo.setRadius(radius);
                gpsInfo.setAddr(addr);
                gpsInfo.setCity(city);
                gpsInfo.setCityId(cityId);
                City gpsCity = new City();
                gpsCity.setName(city);
                gpsCity.setId(NumberUtils.parseInt(cityId));
                MNJBaseApplication.setGpsCity(gpsCity);
                MNJBaseApplication.getInstance().setGpsInfo(gpsInfo);
                if (!onlineCityLoaded) {
                    handler.obtainMessage(MSG_LOCATION_RESULT, gpsInfo).sendToTarget();
                }
                // Only a fresh fix is persisted; loadSavedGpsInfo reads it back as JSON, so
                // toString() must yield JSON with latitude and longitude keys for the fallback to
                // produce coordinates.
                SharedPreferenceUtil.setPrefString("gps_info", gpsInfo.toString());
            } finally {
                locationClient.i();
            }

        }

    }

    /**
     * Lets other components request a new location on demand through local "start_gps" broadcasts.
     */
    private BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getStringExtra("action");
            if (locationClient != null) {
                if (locationClient.e()) {
                    locationClient.d();
                } else {
                    // Unlike the thread in onStartCommand, this branch also calls d() after h().
                    locationClient.h();
                    locationClient.d();
                }
            }
        }
    };

    private GpsInfo loadSavedGpsInfo() {
        String data = SharedPreferenceUtil.getPrefString("gps_info", "");
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                // optDouble yields NaN for an absent key, so a stored object without these keys
                // gives NaN coordinates rather than an error.
                double gpsLatitude = obj.optDouble("latitude");
                double gpsLongitude = obj.optDouble("longitude");
                GpsInfo gpsInfo = new GpsInfo(false, gpsLatitude, gpsLongitude);
                return gpsInfo;
            } catch (Exception e) {
            }
        }
        // Reached on empty data or any parse failure; both callers then leave the application's
        // GpsInfo unchanged and send no message.
        return null;
    }

    @Override
    public void onDestroy() {
        // Stops start_gps broadcasts from reaching this destroyed instance.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gpsReceiver);
        super.onDestroy();
    }
}
