/*
 * Loads a shop's details, comments, services and beauticians through two services, LeafApi and
 * ShopDetailApi, each built from the initializer's API client on every call. Details and comments
 * go to the view under Constants SHOP_API keys, and the lists go under the method's own name. The
 * LeafApi requests show loading first and answer through ResultCallback; the ShopDetailApi
 * requests use RequestCallback and show no loading.
 */
package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.IView;

import io.swagger.client.api.LeafApi;
import io.swagger.client.api.ShopDetailApi;
import io.swagger.client.model.BeauticianSummary;
import io.swagger.client.model.CommentList;
import io.swagger.client.model.DiscoverEntry;
import io.swagger.client.model.ShopDetail;
import io.swagger.client.model.ShopInfo;

import java.util.List;

/** The shop lists' requests; results go to the view it was made for. */
public class DataLoader {
    private final IView iView;

    public DataLoader(IView iView) {
        this.iView = iView;
    }

    private LeafApi leafApi() {
        return MNJLibraryInitializer.getInstance().getApiClient().createService(LeafApi.class);
    }

    /**
     * Answers under SHOP_API.GetShopDetailsForCustomer, a different key from loadShopDetail's
     * SHOP_API.GetShopDetails, so one view can tell the two answers apart.
     */
    public void loadShopDetails(int shopId) {
        iView.showLoading();
        leafApi().getShopDetails(shopId, new ResultCallback<ShopInfo>(iView,
                Constants.DATASET_TYPE.SHOP_API.GetShopDetailsForCustomer.toString()));
    }

    /** A page of the shop's comments, newest first, with their total. */
    public void loadShopComments(int shopId, int pageSize, int pageIndex) {
        iView.showLoading();
        leafApi().getShopComments(shopId, pageSize, pageIndex, new ResultCallback<CommentList>(iView,
                Constants.DATASET_TYPE.SHOP_API.getShopComments.toString()));
    }

    private ShopDetailApi shopApi() {
        return MNJLibraryInitializer.getInstance().getApiClient().createService(ShopDetailApi.class);
    }

    /** The shop's details, under SHOP_API.GetShopDetails. */
    public void loadShopDetail(Integer shopId) {
        // No loading is shown, and RequestCallback gets only the view and the key, with no
        // RequestOptions.
        shopApi().getShopDetail(shopId, new RequestCallback<ShopDetail>(iView,
                Constants.DATASET_TYPE.SHOP_API.GetShopDetails.toString()));
    }

    /** A page of the shop's services, nearest first; filter and itemsOnly go to the server as they are. */
    public void loadShopServiceItems(int shopId, double longitude, double latitude, boolean filter, boolean itemsOnly,
                                     int pageSize, int pageIndex) {
        shopApi().getShopItems(shopId, longitude, latitude, filter, itemsOnly, pageSize, pageIndex,
                new RequestCallback<List<DiscoverEntry>>(iView, "loadShopServiceItems"));
    }

    /**
     * Same endpoint as loadShopServiceItems, but filter may be null and itemsOnly is always sent
     * as null. Answers come under "loadShopServices", so both lists can be kept apart in the same
     * view.
     */
    public void loadShopServices(int shopId, double longitude, double latitude, Boolean filter, int pageSize,
                                 int pageIndex) {
        shopApi().getShopItems(shopId, longitude, latitude, filter, null, pageSize, pageIndex,
                new RequestCallback<List<DiscoverEntry>>(iView, "loadShopServices"));
    }

    /** A page of the shop's beauticians, nearest first. */
    public void loadShopBeauticians(int shopId, String filterName, String filterValue, double longitude,
                                    double latitude, int pageSize, int pageIndex) {
        // filterName and filterValue go to the server unchanged, and the position is sent as
        // given.
        shopApi().getShopBeauticians(shopId, filterName, filterValue, longitude, latitude, pageSize, pageIndex,
                new RequestCallback<List<BeauticianSummary>>(iView, "loadShopBeauticians"));
    }
}
