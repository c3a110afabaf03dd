/*
 * Loads a shopkeeper's shops and profiles from ShopkeeperApi for an IView, using the ApiClient
 * that the constructor read from MNJLibraryInitializer. getShops forwards a non-empty list under
 * "List<ShopItem>" and shows an error if the call fails. The one-argument getShopkeeperProfile
 * sends both outcomes through setShopkeeperProfile, which caches a non-null profile in the
 * singleton and in preferences. The overload that takes RequestOptions skips that cache and hands
 * the result to OptionsCallback.
 */
package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.LogUtil;
import com.dalvavio.support.utils.SharedPreferenceUtil;

import io.swagger.client.ApiClient;
import io.swagger.client.api.ShopkeeperApi;
import io.swagger.client.model.Profile;
import io.swagger.client.model.ShopItem;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.RequestOptions;

public class ShopkeeperPresenter {

    private final static String TAG = ShopkeeperPresenter.class.getSimpleName();

    private ApiClient apiClient;
    private IView iView;
    private ShopkeeperApi shopkeeperApi;
    
    public ShopkeeperPresenter(IView iView) {
        this.iView = iView;
        this.apiClient = MNJLibraryInitializer.getInstance().getApiClient();
    }
    
    
    public void getShops(Integer uid, Integer limit, Integer offset) {
        iView.showLoading();

        // A local ShopkeeperApi is built for each call, and this one shadows the field of the same
        // name.
        final ShopkeeperApi shopkeeperApi = apiClient.createService(ShopkeeperApi.class);
        shopkeeperApi.getShops(uid, limit, offset, new Callback<List<ShopItem>>() {
            @Override
            public void success(List<ShopItem> itemList, Response response) {
                iView.hideLoading();
                setShops(itemList);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, ""+RequestCallback.errorBody(error));
                iView.showError("加载失败，请重试");
            }
        });
    }
    
    
    /**
     * A null or empty list is dropped, so an uid with no shops gives the view nothing beyond the
     * hidden indicator.
     */
    public void setShops(List<ShopItem> itemList) {
        if (null != itemList && itemList.size() > 0) {
            iView.setResultData("List<ShopItem>", itemList);
        }
    }


    public void getShopkeeperProfile(Integer uid) {
        iView.showLoading();

        final ShopkeeperApi shopkeeperApi = apiClient.createService(ShopkeeperApi.class);
        shopkeeperApi.getShopkeeperProfile(uid, new Callback<Profile>() {
            @Override
            public void success(Profile profile, Response response) {
                iView.hideLoading();
                setShopkeeperProfile(profile);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, ""+RequestCallback.errorBody(error));
                // A failed request is mapped to null, so it takes the same error branch in
                // setShopkeeperProfile as a null body.
                setShopkeeperProfile(null);
            }
        });
    }

    /**
     * The profile of any shopkeeper (e.g. a chat peer), for the view only. It arrives under
     * SHOPKEEPER_API.GetShopkeeperProfile as an OptionsResult with the options.
     */
    public void getShopkeeperProfile(Integer uid, RequestOptions options) {
        // No loading indicator is shown here, and setShopkeeperProfile is never reached, so the
        // profile held by the singleton and in preferences stays as it was.
        apiClient.createService(ShopkeeperApi.class).getShopkeeperProfile(uid, new OptionsCallback<Profile>(iView,
                Constants.DATASET_TYPE.SHOPKEEPER_API.GetShopkeeperProfile.toString(), options));
    }

    public void setShopkeeperProfile(Profile profile) {
        if (null != profile) {
            LogUtil.verbose(TAG, "MNJ_SHOPKEEPER_PROFILE_NAME: " + profile.getName());
            LogUtil.verbose(TAG, "MNJ_SHOPKEEPER_PROFILE_PHONE: " + profile.getPhone());

            // The profile is cached on the singleton and saved as JSON under
            // MNJ_SHOPKEEPER_PROFILE before the view is notified.
            MNJLibraryInitializer.getInstance().setShopkeeperProfile(profile);
            SharedPreferenceUtil.setPrefString("MNJ_SHOPKEEPER_PROFILE", JsonUtil.toJson(profile));
            iView.setResultData(Constants.REQUEST_TYPE.PROFILE.toString(), profile);
        } else {
            // On the failure path hideLoading has already been called by the callback, so it runs
            // twice. The message shown is a login-failure text.
            iView.hideLoading();
            LogUtil.error(TAG, "Returned ShopkeeperProfile is NULL");
            iView.showError("登录失败，请重试");
        }
        // This runs in both branches. A non-null profile reaches the view twice, under PROFILE and
        // "ShopkeeperProfile", while a null one arrives here as null right after the error.
        iView.setResultData("ShopkeeperProfile", profile);
    }
    
}
