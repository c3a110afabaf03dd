/*
 * Runs keyword searches for beauticians, service items and shops through SearchApi and passes each
 * result list to an IView. The three get methods share one shape: an asynchronous call whose
 * success hides loading and forwards through a public set method, and whose failure hides loading
 * and only logs the error body. None of these methods calls showLoading itself.
 */
package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.utils.LogUtil;

import io.swagger.client.ApiClient;
import io.swagger.client.api.SearchApi;
import io.swagger.client.model.BeauticianItem;
import io.swagger.client.model.ServiceItem;
import io.swagger.client.model.ShopItem;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchPresenter {
    private static final String TAG = SearchPresenter.class.getSimpleName();

    private IView iView;
    private ApiClient apiClient;

    /**
     * The ApiClient is taken from the initializer's singleton and used to build SearchApi for each
     * search.
     */
    public SearchPresenter(IView iView) {
        this.iView = iView;
        apiClient = MNJLibraryInitializer.getInstance().getApiClient();
    }

    /**
     * Latitude comes before longitude here, the reverse of the order ItemPresenter and
     * LocationPresenter use, so check the order when passing coordinates.
     */
    public void getSearchBeautician(String search, Double latitude, Double longitude,
                                    Integer size, Integer page) {
        // The search text, coordinates, page size and page number are passed through unchanged, in
        // the order this method receives them.
        apiClient.createService(SearchApi.class).searchBeauticianGet(search, latitude, longitude, size, page,
                new Callback<List<BeauticianItem>>() {
                    @Override
                    public void success(List<BeauticianItem> beauticianItems, Response response) {
                        iView.hideLoading();
                        setSearchBeautician(beauticianItems);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        iView.hideLoading();
                        // The user gets no error message; only the log records the failure.
                        LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
                    }
                });
    }

    /**
     * The key "List<BeauticianItem>" is also used by ItemPresenter.setBeauticianByItem, so a view
     * holding both presenters cannot tell the source from the key alone.
     */
    public void setSearchBeautician(List<BeauticianItem> beauticianItemList) {
        iView.setResultData("List<BeauticianItem>", beauticianItemList);
    }


    public void getSearchItem(String search, Double latitude, Double longitude,
                                    Integer size, Integer page) {
        apiClient.createService(SearchApi.class).searchItemGet(search, latitude, longitude, size, page,
                new Callback<List<ServiceItem>>() {
                    @Override
                    public void success(List<ServiceItem> serviceItems, Response response) {
                        iView.hideLoading();
                        setSearchItem(serviceItems);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        iView.hideLoading();
                        LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
                    }
                });
    }

    /**
     * Uses "List<ServiceItem>", the same key as ItemPresenter's item lists, with no logging or
     * null check.
     */
    public void setSearchItem(List<ServiceItem> serviceItems) {
        iView.setResultData("List<ServiceItem>", serviceItems);
    }


    public void getSearchShop(String search, Double latitude, Double longitude,
                              Integer size, Integer page) {
        apiClient.createService(SearchApi.class).searchShopGet(search, latitude, longitude, size, page,
                new Callback<List<ShopItem>>() {
                    @Override
                    public void success(List<ShopItem> shopItems, Response response) {
                        iView.hideLoading();
                        setSearchShop(shopItems);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        iView.hideLoading();
                        LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
                    }
                });
    }

    /**
     * The key is "List<Shop>", not the element type name ShopItem, so views must match this exact
     * string.
     */
    public void setSearchShop(List<ShopItem> shopItems) {
        iView.setResultData("List<Shop>", shopItems);
    }

}
