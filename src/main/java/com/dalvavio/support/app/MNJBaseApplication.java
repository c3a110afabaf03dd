package com.dalvavio.support.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.multidex.MultiDexApplication;

import com.admaster.square.utils.Order;
import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.R;
import com.dalvavio.support.bean.GpsInfo;
import com.dalvavio.support.manager.AppManager;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.SharedPreferenceUtil;
import com.google.gson.Gson;

import io.swagger.client.model.City;
import io.swagger.client.model.Token;
import io.swagger.client.model.UserProfile;

/**
 * The application base of the support library: the debug switch, the exit of the whole app, and
 * the position and city that the location service keeps. The customer app's MNJApplication
 * extends it.
 */
public class MNJBaseApplication extends MultiDexApplication {
    /** The city chosen while nothing better is known. */
    public static String defaultCity = "苏州";

    private static final Gson GSON = new Gson();
    private static MNJBaseApplication instance;
    private static City selectCity;
    private static City gpsCity;

    /** Debug builds log the screens' life cycle and turn on the chat SDK's debug mode. */
    public boolean isDebug;
    private GpsInfo gpsInfo;
    /** The order being paid, for the conversion statistics. */
    public Order order;
    /** The download of a new version (the download manager's id). */
    public long enqueue;

    /** The chat SDK has been started (ImManager.init). */
    public boolean imInitSuccess;
    /** The chat account last logged in, and whether that login succeeded. */
    public String imUserName;
    public String imPass;
    public boolean imLoginSuccess;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static MNJBaseApplication getInstance() {
        return instance;
    }

    /** The app's JSON reader and writer. */
    public static Gson getGson() {
        return GSON;
    }

    /** The signed-in user's id, 0 when nobody is signed in. */
    public static Integer getId() {
        Token token = MNJLibraryInitializer.getInstance().getToken();
        return token == null || token.getId() == null ? 0 : token.getId();
    }

    /** Closes every open screen. */
    public void exitApp() {
        AppManager.getInstance().AppExit(this);
    }

    /** The located city becomes the selected one (the location service asks before it looks). */
    public static boolean selectDefaultCity() {
        return true;
    }

    public static City getSelectCity() {
        return selectCity;
    }

    public static void setSelectCity(City city) {
        selectCity = city;
    }

    /** The id of the selected city, 0 while none is selected. */
    public static int getSelectCityCode() {
        return selectCity == null || selectCity.getId() == null ? 0 : selectCity.getId();
    }

    /** The name of the selected city, null before one is chosen. */
    public static String getSelectCityName() {
        return selectCity == null ? null : selectCity.getName();
    }

    public static void setGpsCity(City city) {
        gpsCity = city;
    }

    /** The name of the located city, null before the first location. */
    public static String getGpsCityName() {
        return gpsCity == null ? null : gpsCity.getName();
    }

    public GpsInfo getGpsInfo() {
        return gpsInfo;
    }

    public void setGpsInfo(GpsInfo gpsInfo) {
        this.gpsInfo = gpsInfo;
    }

    public static Token getToken() {
        return MNJLibraryInitializer.getInstance().getToken();
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int versionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The located position; 0 before the first fix. */
    public static double getLongitude() {
        GpsInfo info = instance.gpsInfo;
        return info == null ? 0 : info.getLongitude();
    }

    public static double getLatitude() {
        GpsInfo info = instance.gpsInfo;
        return info == null ? 0 : info.getLatitude();
    }

    /** The device's id. */
    public String getImei() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The store the app was installed from. */
    public String getChannel() {
        return getString(R.string.channel);
    }

    /** The name of the header that carries the user's id to the web pages. */
    public String getApp_header() {
        return getString(R.string.app_header);
    }

    /** The offer to switch to the located city has been made in this run (it is made once). */
    public boolean switchCityConfirm;

    /** Whether the device's position is known, so distances can be shown. */
    public static boolean isGPSEnabled() {
        return instance != null && instance.gpsInfo != null;
    }

    private static final String KEY_PROFILE = "MNJ_USER_PROFILE";

    /** The signed-in customer's profile as the server last sent it; null when signed out. */
    public static UserProfile getProfile() {
        String json = SharedPreferenceUtil.getPrefString(KEY_PROFILE, null);
        return json == null ? null : JsonUtil.<UserProfile>fromJson(json, UserProfile.class);
    }

    public static void setProfile(UserProfile profile) {
        if (profile == null) {
            SharedPreferenceUtil.removePref(KEY_PROFILE);
        } else {
            SharedPreferenceUtil.setPrefString(KEY_PROFILE, JsonUtil.toJson(profile));
        }
    }
}
