package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.IView;

import io.swagger.client.ApiClient;
import io.swagger.client.api.BeauticianApi;
import io.swagger.client.api.CustomerOrderApi;
import io.swagger.client.api.DiscoverApi;
import io.swagger.client.api.ItemApi;
import io.swagger.client.api.LeafApi;
import io.swagger.client.api.OrderApi;
import io.swagger.client.model.BeauticianInfo;
import io.swagger.client.model.BeauticianSummary;
import io.swagger.client.model.CommentList;
import io.swagger.client.model.DiscoverActivity;
import io.swagger.client.model.DiscoverEntry;
import io.swagger.client.model.OrderDetailRequest;
import io.swagger.client.model.OrderItemsQuery;
import io.swagger.client.model.OrderServiceInfo;
import io.swagger.client.model.ServiceItem;
import io.swagger.client.model.ServiceItemPage;
import io.swagger.client.model.ServiceTopic;

import java.util.List;

import retrofit.RequestOptions;

/**
 * The lists of the discover screens: a city's season topics, an item's comments, the services of a
 * series. Each answer goes to the view under the method's name. The service, package, course and
 * cart requests answer under their Constants keys.
 */
public class BeauticianListPresenter2 {
    private final IView iView;
    private final ApiClient apiClient;

    public BeauticianListPresenter2(IView iView) {
        this.iView = iView;
        this.apiClient = MNJLibraryInitializer.getInstance().getApiClient();
    }

    /** A page of the city's topics; options.quiet makes the request quiet (it shows no loading). */
    public void getServiceTopics(RequestOptions options, int city, int pageSize, int pageIndex) {
        if (!options.quiet) {
            iView.showLoading();
        }
        apiClient.createService(LeafApi.class).getServiceTopics(city, pageSize, pageIndex,
                new ResultCallback<List<ServiceTopic>>(iView, "getServiceTopics"));
    }

    public void getMoreServiceTopics(int city, int pageSize, int pageIndex) {
        getServiceTopics(new RequestOptions(), city, pageSize, pageIndex);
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

    /** A service's details, under Item_Api.getItemDetailsForCustomer. */
    public void loadItemDetails(int id) {
        apiClient.createService(LeafApi.class).getItemDetails(id,
                new ResultCallback(iView, Constants.Item_Api.getItemDetailsForCustomer.toString()));
    }

    public void loadItemSteps(int id) {
        apiClient.createService(LeafApi.class).getItemSteps(id, new ResultCallback(iView, Constants.Item_Api.getItemSteps.toString()));
    }

    public void loadItemProducts(int id) {
        apiClient.createService(LeafApi.class).getItemProducts(id, new ResultCallback(iView, Constants.Item_Api.getItemProducts.toString()));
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

    /**
     * A page of the discover list (listType 0: the city's services and shops, nearest first; 1: the
     * services recommended to the user). usePageIndex false leaves the page to the server, which
     * then answers the user's next batch. The recommendations go to the view under
     * Item_Api.itemRecommendGet, the discover list under "getDiscoverList".
     */
    public void getDiscoverList(int userId, int cityId, boolean usePageIndex, int listType, double latitude,
                                double longitude, int pageSize, int pageIndex, RequestOptions options) {
        String key = listType == 1 ? Constants.Item_Api.itemRecommendGet.toString() : "getDiscoverList";
        discoverApi().getDiscoverList(userId, cityId, listType, latitude, longitude, pageSize,
                usePageIndex ? pageIndex : null, new RequestCallback<List<DiscoverEntry>>(iView, key, options));
    }

    /** The banners of a kind of service (ActivityType 1 美容, 2 美体, 3 养生) in the city, under "getActivities". */
    public void loadActivities(RequestOptions options, int category, int cityCode) {
        discoverApi().getActivities(cityCode, MNJBaseApplication.getId(), category,
                new RequestCallback<List<DiscoverActivity>>(iView, "getActivities", options));
    }

    /**
     * A page of the services of a kind (1 美容, 2 美体, 3 养生): of a category (0 or null: all),
     * matching the keyword, in the order (default: nearest first, num: most served, eval: best
     * rated), in a district (its code) or a business area, with the chosen filter items (JSON).
     * They go to the view under "searchServices".
     */
    public void searchServicesWithOptions(RequestOptions options, int type, String keyword, Integer category, boolean isDefault,
                                          double longitude, double latitude, String order, Integer regionId,
                                          Integer areaId, String district, int city, String facets, int pageSize,
                                          int pageIndex) {
        discoverApi().searchItems(type, keyword, category, isDefault, longitude, latitude, order, regionId, areaId,
                district, city, facets, pageSize, pageIndex,
                new RequestCallback<List<DiscoverEntry>>(iView, "searchServices", options));
    }

    public void searchServices(int type, String keyword, Integer category, boolean isDefault, double longitude,
                               double latitude, String order, Integer regionId, Integer areaId, String district,
                               int city, String facets, int pageSize, int pageIndex) {
        searchServicesWithOptions(new RequestOptions(), type, keyword, category, isDefault, longitude, latitude, order, regionId,
                areaId, district, city, facets, pageSize, pageIndex);
    }

    /** The services' filter items, under Item_Api.getItemFacets. */
    public void loadFilters(RequestOptions options) {
        discoverApi().getItemFacets(new RequestCallback<List<BeauticianInfo>>(iView,
                Constants.Item_Api.getItemFacets.toString(), options));
    }

    private DiscoverApi discoverApi() {
        return MNJLibraryInitializer.getInstance().getApiClient().createService(DiscoverApi.class);
    }

    private CustomerOrderApi orderApi() {
        return apiClient.createService(CustomerOrderApi.class);
    }

    /**
     * The priced booking of the chosen services (the same request as getOrderItemByItems, read by
     * the booking screens); options.errorHook is asked first when it fails.
     */
    public void getOrderDetail(OrderDetailRequest request, Integer userId, String contactName, String contactPhone,
                               Integer beauticianId, String date, Integer bonusStatus, Integer bonusId, int payMethod,
                               int orderType, RequestOptions options) {
        orderApi().getOrderDetail(request, userId, contactName, contactPhone, beauticianId, date, bonusStatus, bonusId,
                payMethod, orderType, new RequestCallback<OrderServiceInfo>(iView,
                        Constants.Item_Api.getOrderItemByItems.toString(), options));
    }

    /** The shop's beauticians who can do the item at the time, quietly. */
    public void getBeauticiansByItem(Integer itemId, int shopId, String time, String filter, int type, int pageSize,
                                     int pageIndex) {
        RequestOptions options = new RequestOptions();
        options.quiet = true;
        orderApi().getBeauticiansByItem(itemId, shopId, time, filter, type, pageSize, pageIndex,
                new RequestCallback<List<BeauticianSummary>>(iView, "GetBeauticiansByItem", options));
    }

    /** The services a card's item covers (a union card). */
    public void loadItemServices(int itemId) {
        orderApi().getItemServices(itemId, new RequestCallback<ServiceItemPage>(iView, "loadItemServices"));
    }

    /** The services a card's item covers (a card shared by a group). */
    public void loadCardItemServices(int itemId) {
        orderApi().getCardItemServices(itemId, new RequestCallback<ServiceItemPage>(iView, "loadCardItemServices"));
    }
}
