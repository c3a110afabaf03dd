package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.ui.IView;

import io.swagger.client.api.DiscoverApi;
import io.swagger.client.model.AreaModel;

import java.util.List;

import retrofit.RequestOptions;

/** The areas of a city (districts with their business areas); they go to the view under "getCityWithLevel". */
public class CityListPresenter {
    private final IView iView;

    public CityListPresenter(IView iView) {
        this.iView = iView;
    }

    public void loadCityAreas(Integer cityCode) {
        RequestOptions options = new RequestOptions();
        options.quiet = true;
        MNJLibraryInitializer.getInstance().getApiClient().createService(DiscoverApi.class)
                .getCityAreas(cityCode, new RequestCallback<List<AreaModel>>(iView, "getCityWithLevel", options));
    }
}
