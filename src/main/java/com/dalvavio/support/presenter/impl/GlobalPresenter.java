/*
 * Runs the app-wide GlobalApi requests, fetching comment tags and posting feedback, and reports to
 * an IView in the same pattern as the customer presenter. That pattern is to show loading, call
 * asynchronously, hide loading, then deliver a keyed result or an error. Its ApiClient comes from
 * the library initializer singleton at construction.
 */
package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.IView;

import io.swagger.client.ApiClient;
import io.swagger.client.api.GlobalApi;
import io.swagger.client.model.Feedback;
import io.swagger.client.model.Tag;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GlobalPresenter {
    private static final String TAG = CustomerPresenter.class.getSimpleName();
    private IView iView;
    private ApiClient apiClient;

    public GlobalPresenter(IView iView) {
        this.iView = iView;

        apiClient = MNJLibraryInitializer.getInstance().getApiClient();
    }

    public void setSucceedMsg(Constants.REQUEST_TYPE requestType, String msg) {
        iView.setResultData(requestType.toString(), msg);
    }

    public void getCommentTags() {
        iView.showLoading();
        apiClient.createService(GlobalApi.class).getCommentTags(new Callback<List<Tag>>() {
            @Override
            public void success(List<Tag> tagList, Response response) {
                iView.hideLoading();

                setCommentTags(tagList);
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                iView.showError(error.getMessage());
            }
        });
    }

    /**
     * Forwards the tags as received, without logging, under List<tag>.
     */
    public void setCommentTags(List<Tag> tags) {
        iView.setResultData("List<tag>", tags);
    }

    public void postFeedback(Feedback data) {
        iView.showLoading();
        apiClient.createService(GlobalApi.class).postFeedback(data, new Callback<io.swagger.client.model.Response>() {

            @Override
            public void success(io.swagger.client.model.Response response, Response response2) {
                iView.hideLoading();

                // The success result is the response's code turned into text, sent under
                // OPINION_FEED_BACK.
                setSucceedMsg(Constants.REQUEST_TYPE.OPINION_FEED_BACK, response.getCode().toString());
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                iView.hideLoading();
                // A failure is not shown as an error. It is reported as the code "2" through the
                // same request type, so the view tells the outcomes apart by value, and the
                // Retrofit error message is dropped.
                setSucceedMsg(Constants.REQUEST_TYPE.OPINION_FEED_BACK, "2");
            }
        });
    }

}
