package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.ui.IView;

import io.swagger.client.api.DiscoverApi;
import io.swagger.client.api.LeafApi;
import io.swagger.client.model.BeauticianComment;
import io.swagger.client.model.BeauticianSummary;

import java.util.List;

import retrofit.k;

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
                                  Integer pageIndex, k options) {
        MNJLibraryInitializer.getInstance().getApiClient().createService(DiscoverApi.class).searchBeauticians(keyword,
                longitude, latitude, sort, regionId, areaId, subAreaId, city, facets, pageSize, pageIndex,
                new RequestCallback<List<BeauticianSummary>>(iView, "searchBeauticians", options));
    }
}
