/*
 * Fetches one order's details by its number through OrderApi and reports either the details or the
 * error to the view. The showLoading flag is read by the anonymous callback, so it decides both
 * whether the view's loading indicator is shown before the request and whether it is hidden again
 * when the answer or failure arrives.
 */
package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.IView;

import io.swagger.client.api.OrderApi;
import io.swagger.client.model.CustomerOrderDetail;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** A customer's order by its number; it goes to the view under ORDER_TYPE.getOrderDetailsForCustomer. */
public class CustomerOrderPresenter {
    private final IView iView;

    public CustomerOrderPresenter(IView iView) {
        this.iView = iView;
    }

    /**
     * showLoading is final so the callback can read it; with false, the view's loading state is
     * left untouched on both outcomes.
     */
    public void getOrderDetail(String orderNum, final boolean showLoading) {
        if (showLoading) {
            iView.showLoading();
        }
        MNJLibraryInitializer.getInstance().getApiClient().createService(OrderApi.class)
                .getOrderDetail(orderNum, new Callback<CustomerOrderDetail>() {
                    @Override
                    public void success(CustomerOrderDetail detail, Response response) {
                        // Loading is hidden before the result is delivered, so the view receives
                        // the data with its indicator already gone.
                        if (showLoading) {
                            iView.hideLoading();
                        }
                        iView.setResultData(Constants.ORDER_TYPE.getOrderDetailsForCustomer.toString(), detail);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failure hides the loading the same way, then always shows the error's
                        // message, with no option to suppress it.
                        if (showLoading) {
                            iView.hideLoading();
                        }
                        iView.showError(error.getMessage());
                    }
                });
    }
}
