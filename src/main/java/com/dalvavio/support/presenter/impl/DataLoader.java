package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.IView;

import io.swagger.client.api.LeafApi;
import io.swagger.client.model.CommentList;
import io.swagger.client.model.ShopInfo;

/** The shop lists' requests; results go to the view it was made for. */
public class DataLoader {
    private final IView iView;

    public DataLoader(IView iView) {
        this.iView = iView;
    }

    private LeafApi leafApi() {
        return MNJLibraryInitializer.getInstance().getApiClient().createService(LeafApi.class);
    }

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
}
