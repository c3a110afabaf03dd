package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.ui.IView;

import io.swagger.client.ApiClient;
import io.swagger.client.api.ItemApi;
import io.swagger.client.api.LeafApi;
import io.swagger.client.model.CommentList;
import io.swagger.client.model.ServiceItem;
import io.swagger.client.model.ServiceTopic;

import java.util.List;

import retrofit.k;

/**
 * The lists of the discover screens: a city's season topics, an item's comments, the services of a
 * series. Each answer goes to the view under the method's name.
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
}
