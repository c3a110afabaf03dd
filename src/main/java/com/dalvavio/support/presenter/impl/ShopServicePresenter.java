package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.ui.IView;

import io.swagger.client.api.LeafApi;
import io.swagger.client.model.ServiceItem;

import java.util.List;

/** A shop's services, a page at a time, nearest to the position first; they go to the view under "getShopServices". */
public class ShopServicePresenter {
    private final IView iView;

    public ShopServicePresenter(IView iView) {
        this.iView = iView;
    }

    public void getShopServices(int shopId, Double longitude, Double latitude, int pageSize, int pageIndex) {
        iView.showLoading();
        MNJLibraryInitializer.getInstance().getApiClient().createService(LeafApi.class).getShopItems(shopId, longitude,
                latitude, pageSize, pageIndex, new ResultCallback<List<ServiceItem>>(iView, "getShopServices"));
    }
}
