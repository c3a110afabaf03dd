package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.ui.IView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.OptionsResult;
import retrofit.RequestOptions;

/**
 * The callback of a request sent with RequestOptions. The answer reaches the view under the
 * request's key as an OptionsResult that also carries the options. quiet: the request shows and
 * hides no loading indicator; hideError: a failure shows no error (a row's lookup keeps what the
 * row shows); errorHook: asked first.
 */
class OptionsCallback<T> implements Callback<T> {
    private final IView iView;
    private final String key;
    private final RequestOptions options;

    OptionsCallback(IView iView, String key, RequestOptions options) {
        this.iView = iView;
        this.key = key;
        this.options = options;
        if (!options.quiet) {
            iView.showLoading();
        }
    }

    @Override
    public void success(T data, Response response) {
        if (!options.quiet) {
            iView.hideLoading();
        }
        iView.setResultData(key, new OptionsResult(data, options));
    }

    @Override
    public void failure(RetrofitError error) {
        if (!options.quiet) {
            iView.hideLoading();
        }
        if (options.errorHook != null && options.errorHook.onError(error, options)) {
            return;
        }
        if (!options.hideError) {
            iView.showError(error.getMessage());
        }
    }
}
