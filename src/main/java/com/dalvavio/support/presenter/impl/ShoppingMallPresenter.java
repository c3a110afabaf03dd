package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.IView;

import io.swagger.client.api.DiscoverApi;
import io.swagger.client.model.BeauticianInfo;
import io.swagger.client.model.ShopItem;

import java.util.List;

/** The shops around the customer and their filter items. */
public class ShoppingMallPresenter {
    private final IView iView;

    public ShoppingMallPresenter(IView iView) {
        this.iView = iView;
    }

    private DiscoverApi api() {
        return MNJLibraryInitializer.getInstance().getApiClient().createService(DiscoverApi.class);
    }

    /**
     * A page of the city's shops, nearest first unless the order says otherwise (num: most
     * services, eval: best rated); district narrows to a district, areaId to a business area,
     * facets (JSON) to the chosen filter items. They go to the view under "getShops".
     */
    public void getShops(Double longitude, Double latitude, String order, Integer regionId, String district,
                         Integer areaId, Integer city, String facets, int pageSize, int pageIndex) {
        iView.showLoading();
        api().getShops(longitude, latitude, order, regionId, district, areaId, city, facets, pageSize, pageIndex,
                new ResultCallback<List<ShopItem>>(iView, "getShops"));
    }

    /** The shops' filter items, under SHOP_API.getShopFacets. */
    public void getShopFacets() {
        api().getShopFacets(new ResultCallback<List<BeauticianInfo>>(iView,
                Constants.DATASET_TYPE.SHOP_API.getShopFacets.toString()));
    }
}
