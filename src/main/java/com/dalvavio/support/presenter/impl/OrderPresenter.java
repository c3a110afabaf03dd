/*
 * Fetches, creates and updates order data through OrderApi: order details, comments, completion,
 * payment and work summaries. Each call shows loading and hides it in both callbacks. Fetched
 * objects go through set methods to setResultData under fixed string keys. Plain Response results
 * go through setSucceedMsg, keyed by a REQUEST_TYPE value. Most failures only log the error body;
 * only completeOrderById also shows an error message.
 */
package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.utils.LogUtil;

import io.swagger.client.ApiClient;
import io.swagger.client.api.OrderApi;
import io.swagger.client.model.CommentRequest;
import io.swagger.client.model.Order;
import io.swagger.client.model.Payment;
import io.swagger.client.model.PaymentRequest;
import io.swagger.client.model.WorkSummaryRequest;
import io.swagger.client.model.Worksummary;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderPresenter {
    private static final String TAG = OrderPresenter.class.getSimpleName();

    private IView iView;
    private ApiClient apiClient;

    public OrderPresenter(IView iView) {
        this.iView = iView;
        apiClient = MNJLibraryInitializer.getInstance().getApiClient();
    }

    /**
     * The key is the enum value's toString(), so the view matches on that string, and msg becomes
     * the result data.
     */
    public void setSucceedMsg(Constants.REQUEST_TYPE requestType, String msg) {
        iView.setResultData(requestType.toString(), msg);
    }

    public void getOrderDetailsById(String orderId) {
        iView.showLoading();
        apiClient.createService(OrderApi.class).getOrderDetailsById(orderId, new Callback<Order>() {
            @Override
            public void success(Order order, Response response) {
                iView.hideLoading();
                setOrderDetailsById(order);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                // No error is shown to the view here; the failure only appears in the log.
                LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
            }
        });
    }

    /**
     * Logs the id, names and beautician id only for a non-null order, but forwards the order under
     * "OrderDetails" either way.
     */
    public void setOrderDetailsById(Order order) {
        if (order != null) {
            LogUtil.verbose(TAG, order.getId() + " " +order.getBeauticianName() +
                    order.getCustomerName() + order.getItemName() + order.getBeauticianId());
        }

        iView.setResultData("OrderDetails", order);
    }

    public void comment(String orderId, CommentRequest commentRequest) {
        iView.showLoading();
        apiClient.createService(OrderApi.class).comment(orderId, commentRequest,
                new Callback<io.swagger.client.model.Response>() {
                    @Override
                    public void success(io.swagger.client.model.Response response, Response response2) {
                        iView.hideLoading();
                        // The server's message is passed on without checking the response code,
                        // unlike completeOrderById.
                        setSucceedMsg(Constants.REQUEST_TYPE.COMMENT, response.getMessage());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        iView.hideLoading();
                        LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
                    }
                });
    }

    public void completeOrderById(String orderId) {
        iView.showLoading();
        apiClient.createService(OrderApi.class).completeOrderById(orderId,
                new Callback<io.swagger.client.model.Response>() {
                    @Override
                    public void success(io.swagger.client.model.Response response, Response response2) {
                        iView.hideLoading();
                        // A code of 1 counts as success and is forwarded as the text "1" under
                        // COMPLETE_ORDER. Any other code, such as 0, shows the fixed error message
                        // instead, the same one used on network failure.
                        if (1 == response.getCode()) {
                            setSucceedMsg(Constants.REQUEST_TYPE.COMPLETE_ORDER, String.valueOf(response.getCode()));
                        } else {
                            iView.showError("服务调用失败，请重试");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        iView.hideLoading();
                        LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
                        iView.showError("服务调用失败，请重试");
                    }
                });
    }

    public void pay(PaymentRequest paymentRequest) {
        iView.showLoading();
        apiClient.createService(OrderApi.class).pay(paymentRequest, new Callback<Payment>() {
            @Override
            public void success(Payment payment, Response response) {
                iView.hideLoading();
                setPayment(payment);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
            }
        });
    }

    /**
     * Reads getPayInfo before forwarding, so paymentInfo must not be null. The result goes to the
     * view under "Payment".
     */
    public void setPayment(Payment paymentInfo) {
        LogUtil.verbose(TAG, "paymentInfo: " + paymentInfo.getPayInfo());
        iView.setResultData("Payment", paymentInfo);
    }

    public void getWorkSummary(String orderId) {
        iView.showLoading();
        apiClient.createService(OrderApi.class).getWorkSummary(orderId,
                new Callback<Worksummary>() {
                    @Override
                    public void success(Worksummary worksummary, Response response) {
                        iView.hideLoading();
                        setWorkSummary(worksummary);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        iView.hideLoading();
                        LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
                    }
                });
    }

    /**
     * Logs only when the summary is non-null, but forwards it under "Worksummary" even when it is
     * null.
     */
    public void setWorkSummary(Worksummary worksSummary) {
        if (worksSummary != null) {
            LogUtil.verbose(TAG, worksSummary.getBeauticianHead() + " " +worksSummary.getBeauticianName() +
                    worksSummary.getContent());
        }

        iView.setResultData("Worksummary", worksSummary);
    }

    public void addWorkSummary(String orderId, WorkSummaryRequest summary) {
        iView.showLoading();
        apiClient.createService(OrderApi.class).addWorkSummary(orderId, summary,
                new Callback<io.swagger.client.model.Response>() {
            @Override
            public void success(io.swagger.client.model.Response response, Response response2) {
                iView.hideLoading();
                // As in comment, the message is forwarded without checking the code, keyed by
                // ADD_WORKSUMMARY.
                setSucceedMsg(Constants.REQUEST_TYPE.ADD_WORKSUMMARY, response.getMessage());
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
            }
        });
    }
    
}
