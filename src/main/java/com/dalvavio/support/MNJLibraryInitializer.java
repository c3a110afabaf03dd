/*
 * Keeps the signed-in session in one shared instance. initialize reads the base URL, loads the
 * saved token, customer profile and user from preferences as JSON, and builds the REST client from
 * that token. Each setter updates its field and writes or removes the saved JSON, so the session
 * outlasts a restart. The getters return null until initialize has run.
 */
package com.dalvavio.support;

import android.content.Context;

import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.SharedPreferenceUtil;

import io.swagger.client.ApiClient;
import io.swagger.client.model.BeauticianProfile;
import io.swagger.client.model.Profile;
import io.swagger.client.model.Token;
import io.swagger.client.model.User;

/**
 * The session of the support library: the REST client and the signed-in token, profile and user,
 * kept in preferences so that they outlive the process.
 */
public class MNJLibraryInitializer {
    private static final String KEY_TOKEN = "MNJ_TOKEN";
    private static final String KEY_CUSTOMER_PROFILE = "MNJ_CUSTOMER_PROFILE";
    private static final String KEY_BEAUTICIAN_PROFILE = "MNJ_BEAUTICIAN_PROFILE";
    private static final String KEY_SHOPKEEPER_PROFILE = "MNJ_SHOPKEEPER_PROFILE";
    private static final String KEY_USER = "MNJ_USER";

    private static final MNJLibraryInitializer INSTANCE = new MNJLibraryInitializer();

    private Context context;
    private String baseUrl;
    private ApiClient apiClient;
    private Token token;
    private Profile customerProfile;
    private User user;

    public static MNJLibraryInitializer getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context;
        baseUrl = context.getString(R.string.api_base_url);
        // Preferences are set up first because the three loads below read from them.
        SharedPreferenceUtil.init(context);
        token = load(KEY_TOKEN, Token.class);
        customerProfile = load(KEY_CUSTOMER_PROFILE, Profile.class);
        user = load(KEY_USER, User.class);
        // The client is built last because it needs both baseUrl and the loaded token; the token
        // is null when none was saved.
        resetApiClient(token);
    }

    private <T> T load(String key, Class<T> type) {
        String json = SharedPreferenceUtil.getPrefString(key, null);
        // When nothing is saved under the key, the result is null and the JSON parser is not
        // called.
        return json == null ? null : JsonUtil.<T>fromJson(json, type);
    }

    private void store(String key, Object value) {
        // A null value deletes the entry, so a cleared value loads back as null after a restart.
        if (value == null) {
            SharedPreferenceUtil.removePref(key);
        } else {
            SharedPreferenceUtil.setPrefString(key, JsonUtil.toJson(value));
        }
    }

    public Context getContext() {
        return context;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void resetApiClient(Token token) {
        apiClient = new ApiClient(baseUrl, token);
    }

    public Token getToken() {
        return token;
    }

    /**
     * Only the field and the saved copy change here. The REST client keeps its old token until
     * resetApiClient is called, as clearToken and the sign-in callback both do.
     */
    public void setToken(Token token) {
        this.token = token;
        store(KEY_TOKEN, token);
    }

    public void clearToken() {
        setToken(null);
        resetApiClient(null);
    }

    public Profile getCustomerProfile() {
        return customerProfile;
    }

    public void setCustomerProfile(Profile customerProfile) {
        this.customerProfile = customerProfile;
        store(KEY_CUSTOMER_PROFILE, customerProfile);
    }

    public void clearCustomerProfile() {
        setCustomerProfile(null);
    }

    /**
     * Only saved: no field holds it, and initialize does not load it back.
     */
    public void setBeauticianProfile(BeauticianProfile beauticianProfile) {
        store(KEY_BEAUTICIAN_PROFILE, beauticianProfile);
    }

    public void setShopkeeperProfile(Profile shopkeeperProfile) {
        store(KEY_SHOPKEEPER_PROFILE, shopkeeperProfile);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        store(KEY_USER, user);
    }

    public void clearUser() {
        setUser(null);
    }
}
