package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.ui.IView;

import io.swagger.client.api.OrderApi;
import io.swagger.client.model.PayOrderRequest;
import io.swagger.client.model.PayOrderResponse;
import io.swagger.client.model.Response;
import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * A customer's order payment. The server's answer goes to the view under "PayOrder": for a VIP
 * card payment an empty pay URL (the card is charged), otherwise what the chosen channel needs.
 */
public class CustomerPayHelper {
    private final IView iView;

    public CustomerPayHelper(IView iView) {
        this.iView = iView;
    }

    public void requestPay(PayOrderRequest request, String returnUrl) {
        iView.showLoading();
        MNJLibraryInitializer.getInstance().getApiClient().createService(OrderApi.class)
                .payOrder(request.getOrderId(), request, returnUrl, new Callback<PayOrderResponse>() {
                    @Override
                    public void success(PayOrderResponse payOrderResponse, retrofit.client.Response response) {
                        iView.hideLoading();
                        iView.setResultData("PayOrder", payOrderResponse);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Response body = (Response) error.getBodyAs(Response.class);
                        iView.showError(body != null && body.getMessage() != null ? body.getMessage() : error.getMessage());
                    }
                });
    }
}
