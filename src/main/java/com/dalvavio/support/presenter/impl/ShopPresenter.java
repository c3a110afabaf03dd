/*
 * Fetches shop data from ShopApi (shop details, service items, beauticians, customers,
 * appointments and orders) and hands usable results to an IView. Each get method builds a ShopApi
 * from the ApiClient that the constructor read from MNJLibraryInitializer, then makes an
 * asynchronous call. On success it passes the result to its matching set method, which drops null
 * or empty results and forwards the rest through setResultData under a fixed string key such as
 * "List<ServiceItem>". The view tells the results apart only by these keys. The loading indicator
 * is hidden when every call finishes, but the first three get methods don't show it themselves.
 */
package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.utils.LogUtil;

import io.swagger.client.ApiClient;
import io.swagger.client.api.ShopApi;
import io.swagger.client.model.AppointmentItem;
import io.swagger.client.model.BeauticianItem;
import io.swagger.client.model.CustomerItem;
import io.swagger.client.model.OrderItem;
import io.swagger.client.model.ServiceItem;
import io.swagger.client.model.Shop;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ShopPresenter {

    private final static String TAG = ShopPresenter.class.getSimpleName();

    private ApiClient apiClient;
    private IView iView;


    public ShopPresenter(IView iView) {
        this.iView = iView;

        apiClient = MNJLibraryInitializer.getInstance().getApiClient();
    }


    /**
     * Unlike the customer, appointment and order fetches, this doesn't call showLoading, but the
     * callbacks still call hideLoading.
     */
    public void getShopDetails(Integer id) {

        final ShopApi shopApi = apiClient.createService(ShopApi.class);
        shopApi.getShopDetails(id, new Callback<Shop>() {
            @Override
            public void success(Shop shop, Response response) {
                iView.hideLoading();
                setShopDetails(shop);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                // A failure is only logged. No error is shown and no result is sent for
                // "ShopDetails".
                LogUtil.error(TAG, ""+RequestCallback.errorBody(error));
            }
        });
    }


    /**
     * A null shop is dropped quietly, so the view gets nothing under "ShopDetails" beyond the
     * hidden indicator.
     */
    public void setShopDetails(Shop shop) {
        if (null != shop) {
            iView.setResultData("ShopDetails", shop);
        }
    }


    /**
     * shopId, limit and offset go to the service unchanged. Paging meaning and range checks are
     * left to the server.
     */
    public void getItemsByShop(Integer shopId, Integer limit, Integer offset) {

        final ShopApi shopApi = apiClient.createService(ShopApi.class);
        shopApi.getItemsByShop(shopId, limit, offset, new Callback<List<ServiceItem>>() {
            @Override
            public void success(List<ServiceItem> itemList, Response response) {
                iView.hideLoading();
                setItemByShop(itemList);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, ""+RequestCallback.errorBody(error));
                // Only the item and beautician fetches show this error on failure. The customer,
                // appointment and order fetches only log it.
                iView.showError("数据获取失败");
            }
        });
    }


    public void setItemByShop(List<ServiceItem> itemList) {
        // An empty list is dropped just like null. A page past the last item, for example,
        // produces no setResultData call, so the view can't tell "no items" from "not loaded".
        if (null != itemList && itemList.size() > 0) {
            iView.setResultData("List<ServiceItem>", itemList);
        }
    }


    /**
     * Longitude comes before latitude, and they are passed in that order. Swapping them at a call
     * site would query a different point.
     */
    public void getBeauticiansByShop(Integer shopId, Double longitude, Double latitude, Integer limit, Integer offset) {

        final ShopApi shopApi = apiClient.createService(ShopApi.class);
        // A null or empty list is dropped by setBeauticiansByShop. Otherwise it reaches the view
        // under "List<BeauticianItem>".
        shopApi.getBeauticiansByShop(shopId, longitude, latitude, limit, offset, new Callback<List<BeauticianItem>>() {
            @Override
            public void success(List<BeauticianItem> itemList, Response response) {
                iView.hideLoading();
                setBeauticiansByShop(itemList);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, ""+RequestCallback.errorBody(error));
                iView.showError("数据获取失败");
            }
        });
    }


    /**
     * Same rule as for items: only a non-empty list reaches the view.
     */
    public void setBeauticiansByShop(List<BeauticianItem> itemList) {
        if (null != itemList && itemList.size() > 0) {
            iView.setResultData("List<BeauticianItem>", itemList);
        }
    }


    /**
     * This one shows the indicator first, and the callbacks hide it again on either outcome.
     */
    public void getCustomersByShop(Integer shopId, Integer limit, Integer offset) {
        iView.showLoading();

        final ShopApi shopApi = apiClient.createService(ShopApi.class);
        shopApi.getCustomersByShop(shopId, limit, offset, new Callback<List<CustomerItem>>() {
            @Override
            public void success(List<CustomerItem> itemList, Response response) {
                iView.hideLoading();
                setCustomersByShop(itemList);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                // A failure is logged but not shown, so the view only sees the indicator go away.
                LogUtil.error(TAG, ""+RequestCallback.errorBody(error));
            }
        });
    }


    public void setCustomersByShop(List<CustomerItem> itemList) {
        if (null != itemList && itemList.size() > 0) {
            iView.setResultData("List<CustomerItem>", itemList);
        }
    }


    /**
     * Appointments are scoped by both shop and uid, with limit and offset passed through for
     * paging.
     */
    public void getAppointmentsByUid(Integer shopId, Integer uid, Integer limit, Integer offset) {
        iView.showLoading();

        final ShopApi shopApi = apiClient.createService(ShopApi.class);
        shopApi.getAppointmentsByUid(shopId, uid, limit, offset, new Callback<List<AppointmentItem>>() {
            @Override
            public void success(List<AppointmentItem> itemList, Response response) {
                iView.hideLoading();
                setAppointmentsByUid(itemList);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, ""+RequestCallback.errorBody(error));
            }
        });
    }


    /**
     * A null or empty list leaves the view without a "List<AppointmentItem>" result.
     */
    public void setAppointmentsByUid(List<AppointmentItem> itemList) {
        if (null != itemList && itemList.size() > 0) {
            iView.setResultData("List<AppointmentItem>", itemList);
        }
    }


    /**
     * Same pattern as appointments: show loading, fetch by shop and uid, and log failures without
     * showing them.
     */
    public void getOrdersByUid(Integer shopId, Integer uid, Integer limit, Integer offset) {
        iView.showLoading();

        final ShopApi shopApi = apiClient.createService(ShopApi.class);
        shopApi.getOrdersByUid(shopId, uid, limit, offset, new Callback<List<OrderItem>>() {
            @Override
            public void success(List<OrderItem> itemList, Response response) {
                iView.hideLoading();
                setOrdersByUid(itemList);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, ""+RequestCallback.errorBody(error));
            }
        });
    }


    /**
     * Only a non-empty order list reaches the view, under "List<OrderItem>".
     */
    public void setOrdersByUid(List<OrderItem> itemList) {
        if (null != itemList && itemList.size() > 0) {
            iView.setResultData("List<OrderItem>", itemList);
        }
    }


}
