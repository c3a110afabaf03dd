package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.ui.IView;

import io.swagger.client.api.DiscoverApi;
import io.swagger.client.model.DiscoverEntry;
import io.swagger.client.model.SearchAllResult;
import io.swagger.client.model.ShopItem;

import java.util.List;

/**
 * The discover searches: one over services, beauticians and shops, and the paged lists of each.
 * A null city searches every city. Each answer goes to the view under the method's name, the
 * combined one under "searchAllTypeItems".
 */
public class SearchApi {
    private final IView iView;

    public SearchApi(IView iView) {
        this.iView = iView;
    }

    private DiscoverApi api() {
        return MNJLibraryInitializer.getInstance().getApiClient().createService(DiscoverApi.class);
    }

    public void searchAll(String keyword, int cityCode, double latitude, double longitude) {
        api().searchAll(keyword, cityCode, latitude, longitude,
                new ResultCallback<SearchAllResult>(iView, "searchAllTypeItems"));
    }

    public void searchServices(String keyword, Integer cityCode, double latitude, double longitude, int pageSize,
                               int pageIndex) {
        api().searchServices(keyword, cityCode, latitude, longitude, pageSize, pageIndex,
                new ResultCallback<List<DiscoverEntry>>(iView, "searchServices"));
    }

    public void searchShops(String keyword, Integer cityCode, double latitude, double longitude, int pageSize,
                            int pageIndex) {
        api().searchShops(keyword, cityCode, latitude, longitude, pageSize, pageIndex,
                new ResultCallback<List<ShopItem>>(iView, "searchShops"));
    }
}
