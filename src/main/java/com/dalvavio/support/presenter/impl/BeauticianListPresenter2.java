package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.IView;

import io.swagger.client.ApiClient;
import io.swagger.client.api.BeauticianApi;
import io.swagger.client.api.ItemApi;
import io.swagger.client.api.LeafApi;
import io.swagger.client.api.OrderApi;
import io.swagger.client.model.CommentList;
import io.swagger.client.model.OrderItemsQuery;
import io.swagger.client.model.ServiceItem;
import io.swagger.client.model.ServiceTopic;

import java.util.List;

import retrofit.k;

/**
 * The lists of the discover screens: a city's season topics, an item's comments, the services of a
 * series. Each answer goes to the view under the method's name. The service, package, course and
 * cart requests (group B) answer under their Constants keys.
 */
public class BeauticianListPresenter2 {
    private final IView iView;
    private final ApiClient apiClient;

    public BeauticianListPresenter2(IView iView) {
        this.iView = iView;
        this.apiClient = MNJLibraryInitializer.getInstance().getApiClient();
    }

    /** A page of the city's topics; options.b makes the request quiet (it shows no loading). */
    public void getServiceTopics(k options, int city, int pageSize, int pageIndex) {
        if (!options.b) {
            iView.showLoading();
        }
        apiClient.createService(LeafApi.class).getServiceTopics(city, pageSize, pageIndex,
                new ResultCallback<List<ServiceTopic>>(iView, "getServiceTopics"));
    }

    public void getMoreServiceTopics(int city, int pageSize, int pageIndex) {
        getServiceTopics(new k(), city, pageSize, pageIndex);
    }

    /** A page of the item's comments, newest first, with their total. */
    public void getItemComments(int itemId, int pageSize, int pageIndex) {
        iView.showLoading();
        apiClient.createService(LeafApi.class).getItemComments(itemId, pageSize, pageIndex,
                new ResultCallback<CommentList>(iView, "getItemComments"));
    }

    /** A page of the series' services near the position, within distance metres when above 0. */
    public void getSeriesServiceList(Integer seriesId, Double longitude, Double latitude, String order, Integer distance,
                                     Integer city, String district, int pageSize, int pageIndex) {
        iView.showLoading();
        apiClient.createService(ItemApi.class).getItemListBySeries(seriesId, longitude, latitude, order, distance,
                city, district, pageSize, pageIndex, new ResultCallback<List<ServiceItem>>(iView, "getSeriesServiceList"));
    }

    // group B
    /** A service's details, under Item_Api.getItemDetailsForCustomer. */
    public void loadItemDetails(int id) {
        apiClient.createService(ItemApi.class).getItemDetailsForCustomer(id,
                new ResultCallback(iView, Constants.Item_Api.getItemDetailsForCustomer.toString()));
    }

    public void loadItemSteps(int id) {
        apiClient.createService(ItemApi.class).getItemSteps(id, new ResultCallback(iView, Constants.Item_Api.getItemSteps.toString()));
    }

    public void loadItemProducts(int id) {
        apiClient.createService(ItemApi.class).getItemProducts(id, new ResultCallback(iView, Constants.Item_Api.getItemProducts.toString()));
    }

    /** The packages that hold a service. */
    public void loadItemPackages(int id) {
        apiClient.createService(ItemApi.class).getItemPackageByItem(id,
                new ResultCallback(iView, Constants.Item_Api.getItemPackageByItem.toString()));
    }

    /** One package with its services. */
    public void loadItemPackage(int id) {
        iView.showLoading();
        apiClient.createService(ItemApi.class).getItemPackageById(id,
                new ResultCallback(iView, Constants.Item_Api.getItemPackageById.toString()));
    }

    /** A course card with its services. */
    public void getItemCourseById(int id) {
        iView.showLoading();
        apiClient.createService(ItemApi.class).getItemCourseById(id,
                new ResultCallback(iView, Constants.Item_Api.getItemCourseById.toString()));
    }

    /** The beauticians to pick from for a booking, a page of them. */
    public void loadBeauticians(int beauticianId, int shopId, String filterName, String filterValue, int type,
                                int pageSize, int pageIndex) {
        apiClient.createService(BeauticianApi.class).getBeauticianChoices(beauticianId, shopId, filterName, filterValue,
                type, pageSize, pageIndex, new ResultCallback(iView, Constants.BEAUTICIAN_TYPE.BEAUTICIAN_BY_LOCATION.toString()));
    }

    /** The priced cart: each service, the total, the discounts and the red packet that applies. */
    public void getOrderItemByItems(OrderItemsQuery query, Integer customerId, String contactName, String contactPhone,
                                    Integer beauticianId, String date, Integer bonusStatus, Integer bonusId,
                                    Integer paymentType, int orderType) {
        iView.showLoading();
        apiClient.createService(OrderApi.class).getOrderItemByItems(query, customerId, contactName, contactPhone,
                beauticianId, date, bonusStatus, bonusId, paymentType, orderType,
                new ResultCallback(iView, Constants.Item_Api.getOrderItemByItems.toString()));
    }
}
