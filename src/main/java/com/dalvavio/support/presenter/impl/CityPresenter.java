/*
 * Fetches the list of served cities through a CityApi service built from the client held by
 * MNJLibraryInitializer.getInstance(), and hands the list to the view unchanged; no loading
 * indicator is shown or hidden on either outcome.
 */
package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.IView;

import java.util.List;

import io.swagger.client.api.CityApi;
import io.swagger.client.model.City;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** The cities the platform serves; they go to the view under CITY_API.GetOnlineCity. */
public class CityPresenter {
    private final IView iView;

    public CityPresenter(IView iView) {
        this.iView = iView;
    }

    public void getOnlineCity() {
        MNJLibraryInitializer.getInstance().getApiClient().createService(CityApi.class)
                .getOnlineCities(new Callback<List<City>>() {
                    @Override
                    public void success(List<City> cities, Response response) {
                        iView.setResultData(Constants.DATASET_TYPE.CITY_API.GetOnlineCity.toString(), cities);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Failures always show the error's message; there is no RequestOptions
                        // here to silence it.
                        iView.showError(error.getMessage());
                    }
                });
    }
}
