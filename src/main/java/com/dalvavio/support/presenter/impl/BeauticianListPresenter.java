package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.IView;

import io.swagger.client.api.CustomerOrderApi;
import io.swagger.client.api.DiscoverApi;
import io.swagger.client.api.LeafApi;
import io.swagger.client.model.BeauticianComment;
import io.swagger.client.model.BeauticianDetail;
import io.swagger.client.model.BeauticianInfo;
import io.swagger.client.model.BeauticianSummary;
import io.swagger.client.model.DiscoverEntry;
import io.swagger.client.model.Response;
import io.swagger.client.model.TimeSlotEntity;
import io.swagger.client.model.TipRequest;

import java.util.List;

import retrofit.RequestOptions;

/** The beautician lists' requests; results go to the view it was made for. */
public class BeauticianListPresenter {
    private final IView iView;

    public BeauticianListPresenter(IView iView) {
        this.iView = iView;
    }

    /** A page of the beautician's comments, newest first. */
    public void getBeauticianComments(int beauticianId, int pageSize, int pageIndex) {
        iView.showLoading();
        MNJLibraryInitializer.getInstance().getApiClient().createService(LeafApi.class).getBeauticianComments(beauticianId,
                pageSize, pageIndex, new ResultCallback<List<BeauticianComment>>(iView, "getBeauticianComments"));
    }

    /**
     * A page of the beauticians matching the keyword near the position, in the sort's order, within
     * the region, area and sub-area, the city and the chosen filter items (JSON); any of them may be
     * null. They go to the view under "searchBeauticians".
     */
    public void searchBeauticians(String keyword, Double longitude, Double latitude, String sort, Integer regionId,
                                  String areaId, Integer subAreaId, Integer city, String facets, Integer pageSize,
                                  Integer pageIndex, RequestOptions options) {
        api().searchBeauticians(keyword,
                longitude, latitude, sort, regionId, areaId, subAreaId, city, facets, pageSize, pageIndex,
                new RequestCallback<List<BeauticianSummary>>(iView, "searchBeauticians", options));
    }

    /** The beauticians' filter items, under BEAUTICIAN_TYPE.getBeauticianFacets. */
    public void loadFacets(RequestOptions options) {
        api().getBeauticianFacets(
                new RequestCallback<List<BeauticianInfo>>(iView, Constants.BEAUTICIAN_TYPE.getBeauticianFacets.toString(), options));
    }

    private DiscoverApi api() {
        return MNJLibraryInitializer.getInstance().getApiClient().createService(DiscoverApi.class);
    }

    /** What the customer sees of a beautician, under BEAUTICIAN_TYPE.getBeauticianDetailsForCustomer. */
    public void getBeauticianDetails(int id) {
        iView.showLoading();
        api().getBeauticianDetails(id, new ResultCallback<BeauticianDetail>(iView,
                Constants.BEAUTICIAN_TYPE.getBeauticianDetailsForCustomer.toString()));
    }

    /** The beautician's hours on the day (yyyy-MM-dd), under BEAUTICIAN_API.getSchedulerById. */
    public void getSchedulerById(Integer id, String date) {
        api().getSchedule(id, date, new ResultCallback<List<TimeSlotEntity>>(iView,
                Constants.DATASET_TYPE.BEAUTICIAN_API.getSchedulerById.toString()));
    }

    /** A page of the beautician's services (itemsOnly: without packages), under "loadServiceList". */
    public void loadServiceList(int beauticianId, int pageSize, int pageIndex, boolean itemsOnly) {
        api().getBeauticianItems(beauticianId, pageSize, pageIndex, itemsOnly,
                new ResultCallback<List<DiscoverEntry>>(iView, "loadServiceList"));
    }

    /** A tip to the beautician; the answer (its result the new order's number) goes to the view as it is. */
    public void tipBeautician(int beauticianId, TipRequest request) {
        MNJLibraryInitializer.getInstance().getApiClient().createService(CustomerOrderApi.class).tipBeautician(beauticianId,
                request, new RequestCallback<Response>(iView, Constants.DATASET_TYPE.BEAUTICIAN_API.tipBeautician.toString(), new RequestOptions()));
    }
}
