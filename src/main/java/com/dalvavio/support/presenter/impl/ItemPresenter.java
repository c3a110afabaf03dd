/*
 * Loads service items, categories, beauticians, item details, steps, products and comments from
 * the backend and hands each result to an IView. Most get methods first show loading, then make an
 * asynchronous Retrofit call through an API interface built from the shared ApiClient. On success,
 * the loading indicator is hidden and a matching public set method logs the data and passes it to
 * setResultData under a string key. On failure, the error body is logged and a fixed message is
 * shown. The last four methods instead give the response to a ResultCallback built with the view
 * and a key.
 */
package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.utils.LogUtil;

import io.swagger.client.ApiClient;
import io.swagger.client.api.ItemApi;
import io.swagger.client.api.LeafApi;
import io.swagger.client.model.BeauticianItem;
import io.swagger.client.model.Category;
import io.swagger.client.model.CommentList;
import io.swagger.client.model.ServiceDetail;
import io.swagger.client.model.ServiceDetails;
import io.swagger.client.model.ServiceItem;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ItemPresenter {
    private static final String TAG = ItemPresenter.class.getSimpleName();

    /**
     * Never reassigned, so every loading toggle, result and error message from this presenter
     * reaches the view passed to the constructor.
     */
    private IView iView;
    private ApiClient apiClient;

    public ItemPresenter(IView iView) {
        this.iView = iView;
        // Fetched once from the initializer's singleton; each request below builds a fresh API
        // interface from it with createService.
        this.apiClient = MNJLibraryInitializer.getInstance().getApiClient();
    }

    public void getRecommendedItems(int city, int limit, int offset) {
        iView.showLoading();
        // The call returns at once, and Retrofit later invokes either success or failure, both of
        // which hide the loading indicator shown just above.
        apiClient.createService(ItemApi.class).getRecommendedItems(city, limit, offset, new Callback<List<ServiceItem>>() {
            @Override
            public void success(List<ServiceItem> serviceItemList, Response response) {
                iView.hideLoading();
                LogUtil.verbose(TAG, "response status: " + response.getStatus());
                setRecommendedItems(serviceItemList);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                // The empty-string prefix turns whatever errorBody returns into a String, so a
                // null body is logged as the text "null".
                LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
                iView.showError("服务列表获取失败，请下拉刷新重试");
            }
        });
    }

    /**
     * Logs items only when the list is non-null and non-empty, but always forwards it, even if
     * null or empty. getItemListBySeries and getItemListByParent also use the "List<ServiceItem>"
     * key, so the view must tell the three apart by which request it made.
     */
    public void setRecommendedItems(List<ServiceItem> serviceItemList) {
        if (serviceItemList != null && !serviceItemList.isEmpty()) {
            for (ServiceItem item:serviceItemList) {
                LogUtil.verbose(TAG, item.getImgId() + " " + item.getName() + item.getImgId());
            }
        }

        iView.setResultData("List<ServiceItem>", serviceItemList);
    }

    /**
     * Takes city before district, while getItemListByParent takes district before city, so check
     * the order when calling either one.
     */
    public void getItemListBySeries(Integer id, Double longitude, Double latitude, String order, Integer distance,
                          Integer city, String district, Integer size, Integer page) {
        apiClient.createService(ItemApi.class).getItemListBySeries(id, longitude, latitude, order, distance,
                city, district, size, page, new Callback<List<ServiceItem>>() {
                    @Override
                    public void success(List<ServiceItem> serviceItems, Response response) {
                        LogUtil.verbose(TAG, "response status: " + response.getStatus());
                        setItemListBySeries(serviceItems);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        iView.hideLoading();
                        LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
                        iView.showError("服务列表获取失败，请下拉刷新重试");
                    }
                });
    }

    /**
     * Forwards the list unchanged and without logging, under the shared "List<ServiceItem>" key.
     */
    public void setItemListBySeries(List<ServiceItem> serviceItemList) {
        iView.setResultData("List<ServiceItem>", serviceItemList);

    }

    public void getBeauticiansByItem(Integer id, Integer srid) {
        iView.showLoading();
        apiClient.createService(ItemApi.class).getBeauticiansByItem(id, srid,
                new Callback<List<BeauticianItem>>() {
                    @Override
                    public void success(List<BeauticianItem> beauticianItems, Response response) {
                        iView.hideLoading();
                        setBeauticianByItem(beauticianItems);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        iView.hideLoading();
                        LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
                        iView.showError("服务列表获取失败，请下拉刷新重试");
                    }
                });
    }

    /**
     * Iterates without a null check, unlike the other setters here, so the list must be non-null.
     * The key "List<BeauticianItem>" is the same one SearchPresenter uses for beautician search
     * results.
     */
    public void setBeauticianByItem(List<BeauticianItem> beauticianItemList) {
        for (BeauticianItem item:beauticianItemList) {
            LogUtil.verbose(TAG, item.getImgId() + " " + item.getName() + item.getImgId());
        }

        iView.setResultData("List<BeauticianItem>", beauticianItemList);
    }

    public void getItemDetails(int itemId) {
        iView.showLoading();
        apiClient.createService(ItemApi.class).getItemDetails(itemId,
                new Callback<ServiceDetails>() {
                    @Override
                    public void success(ServiceDetails serviceDetails, Response response) {
                        iView.hideLoading();
                        setItemDetails(serviceDetails);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        iView.hideLoading();
                        LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
                        iView.showError("服务列表获取失败，请下拉刷新重试");
                    }
                });
    }

    /**
     * Uses the key "ServiceDetails" with no logging. getItemDetailsForCustomer further down calls
     * LeafApi instead and returns a ServiceDetail rather than ServiceDetails.
     */
    public void setItemDetails(ServiceDetails serviceDetails) {
        iView.setResultData("ServiceDetails", serviceDetails);
    }

    public void getItemListByParent(Integer parent, Double longitude, Double latitude,
                                    String order, Integer distance, String district,
                                    Integer city, Integer size, Integer page) {
        // District is passed before city here, matching this method's own parameter order; size
        // and page come last, as in getItemListBySeries.
        apiClient.createService(ItemApi.class).getItemListByParent(parent, longitude, latitude,
                order, distance, district, city, size, page, new Callback<List<ServiceItem>>() {
                    @Override
                    public void success(List<ServiceItem> serviceItemList, Response response) {
                        iView.hideLoading();
                        setItemListByParent(serviceItemList);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        iView.hideLoading();
                        LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
                        iView.showError("服务列表获取失败，请下拉刷新重试");
                    }
                });
    }

    public void setItemListByParent(List<ServiceItem> serviceItemList) {
        if (serviceItemList != null && !serviceItemList.isEmpty()) {
            for (ServiceItem serviceItem:serviceItemList) {
                LogUtil.verbose(TAG, serviceItem.getName() + " ");
            }
        }

        iView.setResultData("List<ServiceItem>", serviceItemList);
    }

    /**
     * Both ids are primitive ints, so, unlike the Integer-parameter methods above, neither can be
     * passed as null.
     */
    public void getItemCategory(int parentId, int cityId) {
        iView.showLoading();
        apiClient.createService(ItemApi.class).getItemCategory(parentId, cityId,
                new Callback<List<Category>>() {
                    @Override
                    public void success(List<Category> categoryList, Response response) {
                        iView.hideLoading();
                        setItemCategory(categoryList);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        iView.hideLoading();
                        LogUtil.error(TAG, "" + RequestCallback.errorBody(error));
                        iView.showError("服务列表获取失败，请下拉刷新重试");
                    }
                });
    }

    /**
     * Logs each category's id and name when the list has entries, then forwards the list under
     * "List<Category>" even when it is null or empty.
     */
    public void setItemCategory(List<Category> categoryList) {
        if (categoryList != null && !categoryList.isEmpty()) {
            for (Category category:categoryList) {
                LogUtil.verbose(TAG, category.getId() + " " + category.getName() + " ");
            }
        }

        iView.setResultData("List<Category>", categoryList);
    }

    /** The item's details as the customer sees them, under Item_Api.getItemDetailsForCustomer. */
    public void getItemDetailsForCustomer(int itemId) {
        // There is no set method here: the view and the string form of an Item_Api constant are
        // given to a ResultCallback, which decides what reaches the view.
        iView.showLoading();
        apiClient.createService(LeafApi.class).getItemDetails(itemId, new ResultCallback<ServiceDetail>(iView,
                Constants.Item_Api.getItemDetailsForCustomer.toString()));
    }

    public void getItemSteps(int itemId) {
        iView.showLoading();
        // The steps arrive as a list of strings, and the key is the string form of
        // Item_Api.getItemSteps.
        apiClient.createService(LeafApi.class).getItemSteps(itemId, new ResultCallback<List<String>>(iView,
                Constants.Item_Api.getItemSteps.toString()));
    }

    public void getItemProducts(int itemId) {
        iView.showLoading();
        // Same pattern as getItemSteps, with a string list and the Item_Api.getItemProducts key.
        apiClient.createService(LeafApi.class).getItemProducts(itemId, new ResultCallback<List<String>>(iView,
                Constants.Item_Api.getItemProducts.toString()));
    }

    /** A page of the item's comments, newest first, with their total. */
    public void getItemComments(int itemId, int pageIndex, int pageSize) {
        iView.showLoading();
        // pageSize is passed before pageIndex, the reverse of this method's parameter order. The
        // key is the literal "getItemComments" rather than an Item_Api constant.
        apiClient.createService(LeafApi.class).getItemComments(itemId, pageSize, pageIndex,
                new ResultCallback<CommentList>(iView, "getItemComments"));
    }
}
