package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.ui.IView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.k;

/**
 * The callback of a request sent with options (retrofit.k) whose view takes the answer as it is,
 * under the request's key. b: the request is quiet, it shows and hides no loading indicator (the
 * screen shows its own, as a list's first page does); c: a failure shows no error; i: the error
 * hook, asked first.
 */
class RequestCallback<T> implements Callback<T> {
    private final IView iView;
    private final String key;
    private final k options;

    RequestCallback(IView iView, String key, k options) {
        this.iView = iView;
        this.key = key;
        this.options = options == null ? new k() : options;
        if (!this.options.b) {
            iView.showLoading();
        }
    }

    @Override
    public void success(T data, Response response) {
        if (!options.b) {
            iView.hideLoading();
        }
        iView.setResultData(key, data);
    }

    @Override
    public void failure(RetrofitError error) {
        if (!options.b) {
            iView.hideLoading();
        }
        if (options.i != null && options.i.a(error, options)) {
            return;
        }
        if (!options.c) {
            iView.showError(error.getMessage());
        }
    }
}
