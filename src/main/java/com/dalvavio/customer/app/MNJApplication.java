/*
 * Holds the customer app's process-wide state. On start it stores the application context and
 * resources in static fields, then starts the chat helper, location service, vibrator, log writer,
 * map SDK and support library, in that order. Token, customer profile and user are read and
 * written through the support library's initializer singleton. Per-shop carts live in a static map
 * that lasts as long as the process. The static LogOut ends with exiting the app through the app
 * manager, while the instance logOut only ends the session.
 */
package com.dalvavio.customer.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.service.LocationService;
import com.baidu.location.service.WriteLog;
import com.baidu.mapapi.SDKInitializer;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHelper;
import com.dalvavio.customer.ui.activity.LoginActivity;
import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.event.SessionChangedEvent;
import com.dalvavio.support.im.ImLoginService;
import com.dalvavio.support.manager.AppManager;
import com.dalvavio.support.utils.EventBusUtils;
import com.umeng.analytics.MobclickAgent;

import io.swagger.client.model.DiscoverEntry;
import io.swagger.client.model.Profile;
import io.swagger.client.model.Token;
import io.swagger.client.model.User;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MNJApplication extends MNJBaseApplication {
    /**
     * Uses Application's simple name, so log lines are tagged "Application" rather than with this
     * class's name.
     */
    private static final String TAG = Application.class.getSimpleName();

    public static String currentUserNick = "";

    private static MNJApplication instance;
    private static Context AppContext;
    private static Resources AppResources;

    public static String APPOINTMENT_ID = "";

    /**
     * Starts at 224 and changes only through setCityCode.
     */
    private static int CITY_CODE = 224;

    public static BDLocation CURRENT_LOCATION;
    /**
     * Starting values of the shared coordinates; being public and mutable, any code may overwrite
     * them.
     */
    public static Double LONGITUDE = 120.617784;
    public static Double LATITUDE = 31.336402;
    public static String LOCAL_ADDRESS = "";

    public static int getCityCode() {
        return CITY_CODE;
    }

    public static void setCityCode(int cityCode) {
        CITY_CODE = cityCode;
    }

    public LocationService locationService;
    public Vibrator mVibrator;

    @Override
    public void onCreate() {
        Log.v(TAG, "onCreate");

        super.onCreate();

        // Set only here, so getAppContext and getAppResources return null before onCreate runs;
        // LogOut, RestartApp and forceLogin all depend on AppContext.
        AppContext = getApplicationContext();
        AppResources = getResources();

        // getInstance returns null until this line has run.
        instance = this;
        DemoHelper.getInstance().init(AppContext);

        /***
         * 初始化定位sdk，建议在Application中创建
         */
        locationService = new LocationService(getApplicationContext());
        mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

        WriteLog.getInstance().init();

        /**
         * 使用全局Context来初始化SDK
         */
        SDKInitializer.initialize(getApplicationContext());

        // Initialized last; the token, profile and user accessors below all go through this same
        // initializer singleton.
        MNJLibraryInitializer.getInstance().initialize(getAppContext());
    }

    public static MNJApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return AppContext;
    }

    public static Resources getAppResources() {
        return AppResources;
    }

    public static void LogOut() {
        // Chat logout runs only when chat reports a login, and its callback ignores every outcome,
        // so the local session data below is cleared at once without waiting for the chat logout
        // to finish.
        if (DemoHelper.getInstance().isLoggedIn()) {
            DemoHelper.getInstance().logout(true, new EMCallBack() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onProgress(int i, String s) {

                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }

        clearToken();
        clearCustomerProfile();
        clearUser();
        // 设置当前用户为离线状态
        MobclickAgent.onProfileSignOff();
        AppManager.getInstance().AppExit(AppContext);
    }

    public static void RestartApp() {

        // Restarts from the package's own launch intent, adding CLEAR_TOP before starting it from
        // the application context.
        Intent i = AppContext.getPackageManager()
                .getLaunchIntentForPackage(AppContext.getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AppContext.startActivity(i);
    }

    public static Token getToken() {
        return MNJLibraryInitializer.getInstance().getToken();
    }

    public static void setToken(Token token) {
        MNJLibraryInitializer.getInstance().setToken(token);
    }

    public static void clearToken() {
        MNJLibraryInitializer.getInstance().clearToken();
    }

    public static Profile getCustomerProfile() {
        return MNJLibraryInitializer.getInstance().getCustomerProfile();
    }

    public static void setCustomerProfile(Profile customerProfile) {
        MNJLibraryInitializer.getInstance().setCustomerProfile(customerProfile);
    }

    public static void clearCustomerProfile() {
        MNJLibraryInitializer.getInstance().clearCustomerProfile();
    }

    public static User getUser_2() {
        return MNJLibraryInitializer.getInstance().getUser();
    }

    public static void setUser(User user) {
        MNJLibraryInitializer.getInstance().setUser(user);
        // Every sign-in ends here; the screens waiting for one hear of it.
        EventBusUtils.post(new SessionChangedEvent());
    }

    public static void clearUser() {
        MNJLibraryInitializer.getInstance().clearUser();
    }

    public static boolean isMNJLoggedIn() {
        // True only when token, profile and user are all non-null and chat reports a login; for
        // example, a stored token with chat signed out gives false.
        return getToken() != null && getCustomerProfile() != null && getUser_2() != null && DemoHelper.getInstance().isLoggedIn();
    }

    public static void forceLogin() {
        if (!isMNJLoggedIn()) {
            // Shows "please log in first" and opens LoginActivity; NEW_TASK is needed because the
            // start comes from the application context, not an activity. When already logged in,
            // nothing happens.
            Toast.makeText(AppContext, "请先登录", Toast.LENGTH_SHORT).show();
            AppContext.startActivity(new Intent(AppContext, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Each shop's cart: service id to the entry with its count, in the order added. */
    private static final Map<Integer, Map<Integer, DiscoverEntry>> SHOP_CARS = new HashMap<>();

    /** The cart of a shop, null when nothing was put in it. */
    public static Map<Integer, DiscoverEntry> getShopCar(int shopId) {
        // Returns null for a shop that has no cart yet.
        return SHOP_CARS.get(shopId);
    }

    public static void putShopCar(Integer shopId, Map<Integer, DiscoverEntry> shopCar) {
        // Replaces the shop's whole cart with the given map, keeping a reference to it; passing
        // null makes getShopCar return null.
        SHOP_CARS.put(shopId, shopCar);
    }

    /** Puts one service with its count into the shop's cart. */
    public static void putShopCar(int shopId, int itemId, DiscoverEntry item) {
        Map<Integer, DiscoverEntry> shopCar = SHOP_CARS.get(shopId);
        if (shopCar == null) {
            // The first item for a shop creates a LinkedHashMap, so carts built this way keep
            // insertion order; putting an existing itemId replaces its entry without moving its
            // position.
            shopCar = new LinkedHashMap<>();
            SHOP_CARS.put(shopId, shopCar);
        }
        shopCar.put(itemId, item);
    }

    /** Takes the paid services out of the shop's cart. */
    public static void clearShopCar(int shopId, List<Integer> itemIds) {
        Map<Integer, DiscoverEntry> shopCar = SHOP_CARS.get(shopId);
        if (shopCar != null && itemIds != null) {
            // Removing through keySet drops the entries from the cart itself; ids not in the cart
            // are ignored, and an emptied cart stays stored as an empty map rather than null.
            shopCar.keySet().removeAll(itemIds);
        }
    }

    /** Logs in to the chat server with this account (the chat login service does it). */
    public void doEMLogin(String userName, String password) {
        Intent intent = new Intent(this, ImLoginService.class);
        // The name and password go to ImLoginService as the "name" and "pass" extras; the service
        // does the login, so this method returns before the login finishes.
        intent.putExtra("name", userName);
        intent.putExtra("pass", password);
        startService(intent);
    }

    /** Ends the session (chat, token, profile, user); unlike LogOut, the screens stay open. */
    public void logOut() {
        // Calls the chat logout directly, with no login check and no callback, before clearing the
        // flag and session data.
        EMChatManager.getInstance().logout();
        imLoginSuccess = false;
        clearToken();
        clearCustomerProfile();
        clearUser();
        setProfile(null);
        MobclickAgent.onProfileSignOff();
    }
}
