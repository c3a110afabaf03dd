/*
 * Fetches one shop order's detail through an OrderApi service from the shared API client and hands
 * it to the view. The showLoading flag is final so the anonymous callback can read it. When it is
 * true, the indicator shown before the request is hidden once on success and once on failure. When
 * it is false, neither call is made, so the caller keeps control of any indicator.
 */
package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.IView;

import io.swagger.client.api.OrderApi;
import io.swagger.client.model.FirmOrderDetail;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** A shop's order by its number; it goes to the view under FIRM_BUSINESS_API.getOrderDetail. */
public class ShopKeeperOrderPresenter {
    private final IView iView;

    public ShopKeeperOrderPresenter(IView iView) {
        this.iView = iView;
    }

    public void getOrderDetail(String orderNum, final boolean showLoading) {
        if (showLoading) {
            iView.showLoading();
        }
        MNJLibraryInitializer.getInstance().getApiClient().createService(OrderApi.class)
                .getFirmOrderDetail(orderNum, new Callback<FirmOrderDetail>() {
                    @Override
                    public void success(FirmOrderDetail detail, Response response) {
                        if (showLoading) {
                            iView.hideLoading();
                        }
                        iView.setResultData(Constants.DATASET_TYPE.FIRM_BUSINESS_API.getOrderDetail.toString(), detail);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (showLoading) {
                            iView.hideLoading();
                        }
                        // Only Retrofit's message shows; on failure setResultData is not called,
                        // so the view's last order detail stays.
                        iView.showError(error.getMessage());
                    }
                });
    }
}
