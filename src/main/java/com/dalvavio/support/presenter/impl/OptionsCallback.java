package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.ui.IView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.d_2;
import retrofit.k;

/**
 * The callback of a request sent with options (retrofit.k). The answer reaches the view under the
 * request's key as a d_2 that also carries the options. b: the request is quiet, it shows and hides
 * no loading indicator; c: a failure shows no error (a row's lookup keeps what the row shows); i:
 * the error hook, asked first.
 */
class OptionsCallback<T> implements Callback<T> {
    private final IView iView;
    private final String key;
    private final k options;

    OptionsCallback(IView iView, String key, k options) {
        this.iView = iView;
        this.key = key;
        this.options = options;
        if (!options.b) {
            iView.showLoading();
        }
    }

    @Override
    public void success(T data, Response response) {
        if (!options.b) {
            iView.hideLoading();
        }
        iView.setResultData(key, new d_2(data, options));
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
