/*
 * Requests the activities for a city and the location for a coordinate pair, sending each result
 * to an IView. Each call shows loading, hides it in either callback, and on success passes the
 * data through a public set method to setResultData. On failure, the Retrofit error's own message
 * is shown instead of a fixed text.
 */
package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.utils.LogUtil;

import io.swagger.client.ApiClient;
import io.swagger.client.api.LocationApi;
import io.swagger.client.model.Activity;
import io.swagger.client.model.Location;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LocationPresenter {
    private static final String TAG = LocationPresenter.class.getSimpleName();

    private IView iView;
    private ApiClient apiClient;

    /**
     * The ApiClient comes from the initializer's singleton; createService is called again for each
     * request.
     */
    public LocationPresenter(IView iView) {
        this.iView = iView;
        this.apiClient = MNJLibraryInitializer.getInstance().getApiClient();
    }

    public void getActivities(Integer cityId) {
        iView.showLoading();
        apiClient.createService(LocationApi.class).getActivities(cityId, new Callback<List<Activity>>() {
            @Override
            public void success(List<Activity> activityList, Response response) {
                iView.hideLoading();
                setActivities(activityList);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                // The message is Retrofit's description of the failure and is shown to the user as
                // is.
                iView.showError(error.getMessage());
            }
        });
    }

    /**
     * Logs each activity's image id and URL when the list has entries, then forwards it, possibly
     * null or empty, under "List<Activity>".
     */
    public void setActivities(List<Activity> activityList) {
        if (activityList != null && !activityList.isEmpty()) {
            for (Activity activity:activityList) {
                LogUtil.verbose(TAG, activity.getImgId() + " " + activity.getUrl());
            }
        }

        iView.setResultData("List<Activity>", activityList);
    }

    public void whereami(Double longitude, Double latitude) {
        iView.showLoading();
        // Longitude is passed before latitude, in the same order as this method's parameters.
        apiClient.createService(LocationApi.class).whereami(longitude, latitude, new Callback<Location>() {
            @Override
            public void success(Location location, Response response) {
                iView.hideLoading();
                setLocation(location);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                iView.showError(error.getMessage());
            }
        });
    }

    public void setLocation(Location location) {
        // The Location is forwarded without logging or a null check.
        iView.setResultData("Location", location);
    }

}
