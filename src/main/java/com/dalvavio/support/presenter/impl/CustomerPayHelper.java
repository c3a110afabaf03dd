package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.IView;

import io.swagger.client.api.CustomerOrderApi;
import io.swagger.client.api.OrderApi;
import io.swagger.client.model.AppointRequest;
import io.swagger.client.model.AppointmentRequest;
import io.swagger.client.model.CartOrderRequest;
import io.swagger.client.model.OrderDetailResponse;
import io.swagger.client.model.OrderRate;
import io.swagger.client.model.PayOrderRequest;
import io.swagger.client.model.PayOrderResponse;
import io.swagger.client.model.RefundRequest;
import io.swagger.client.model.Response;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.RequestOptions;

/**
 * A customer's order payment. The server's answer goes to the view under "PayOrder": for a VIP
 * card payment an empty pay URL (the card is charged), otherwise what the chosen channel needs.
 * Also books, follows, cancels, refunds and rates the customer's orders.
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
                        Response body = null;
                        try {
                            body = (Response) error.getBodyAs(Response.class);
                        } catch (RuntimeException ignored) {
                            // the body is not a Response: the error's own message shows instead
                        }
                        iView.showError(body != null && body.getMessage() != null ? body.getMessage() : error.getMessage());
                    }
                });
    }

    private CustomerOrderApi orderApi() {
        return MNJLibraryInitializer.getInstance().getApiClient().createService(CustomerOrderApi.class);
    }

    /** Books the chosen services at a time; the answer's result is the new order's number. */
    public void submitAppointment(AppointmentRequest request) {
        orderApi().createAppointment(request, new RequestCallback<Response>(iView,
                Constants.ORDER_TYPE.createAppointment.toString()));
    }

    /** Books an item on a day (a device item); the answer's result is the new order's number. */
    public void createAppointment(AppointRequest request) {
        orderApi().createDateAppointment(request, new RequestCallback<Response>(iView,
                Constants.ORDER_TYPE.createDeviceAppointment.toString()));
    }

    /** Orders the cart's services; the answer's result is the new order's number. */
    public void createCartOrder(CartOrderRequest request) {
        orderApi().createCartOrder(request, new RequestCallback<Response>(iView,
                Constants.ORDER_TYPE.createCartOrder.toString()));
    }

    public void loadOrderDetail(String orderId) {
        orderApi().getOrderDetail(orderId, new RequestCallback<OrderDetailResponse>(iView,
                Constants.ORDER_TYPE.getOrderDetailsForCustomer.toString()));
    }

    public void refundOrder(RefundRequest request) {
        orderApi().refundOrder(request.getOrderId(), request, new RequestCallback<Response>(iView,
                Constants.REQUEST_TYPE.refundOrder.toString()));
    }

    public void cancelOrder(String orderId) {
        orderApi().cancelOrder(orderId, new RequestCallback<Response>(iView,
                Constants.REQUEST_TYPE.cancelById.toString()));
    }

    public void commentOrder(OrderRate rate, RequestOptions options) {
        orderApi().commentOrder(rate.getOrderId(), rate, new RequestCallback<Response>(iView, "commentOrder", options));
    }
}
