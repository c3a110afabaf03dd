/*
 * Each call builds a GlobalApi service from the library's shared API client and sends the app type
 * with the installed version code. The answer or the failure ends at the IView the presenter was
 * built with. No loading indicator is shown or hidden here, so a caller that wants one must manage
 * it around the call.
 */
package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.IView;

import io.swagger.client.api.GlobalApi;
import io.swagger.client.model.VersionInfo;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The release check: the server answers with a release newer than the installed version, or with
 * versionCode -1; it goes to the view under REQUEST_TYPE.checkRelease.
 */
public class ReleasePresenter {
    private final IView iView;

    public ReleasePresenter(IView iView) {
        this.iView = iView;
    }

    public void checkRelease(String appType) {
        MNJLibraryInitializer.getInstance().getApiClient().createService(GlobalApi.class)
                .checkRelease(appType, MNJBaseApplication.versionCode(), new Callback<VersionInfo>() {
                    @Override
                    public void success(VersionInfo versionInfo, Response response) {
                        iView.setResultData(Constants.REQUEST_TYPE.checkRelease.toString(), versionInfo);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Shows Retrofit's own message; unlike ResultCallback, nothing is read
                        // from the error body, and setResultData is not called.
                        iView.showError(error.getMessage());
                    }
                });
    }
}
