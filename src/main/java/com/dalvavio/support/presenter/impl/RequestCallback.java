package com.dalvavio.support.presenter.impl;

import android.widget.Toast;

import com.dalvavio.support.ui.IView;

import io.swagger.client.model.Response;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.RequestOptions;

/**
 * The callback of the booking and order requests: the answer reaches the view under the request's
 * key as it came, a Response included (its result carries a new order's number). A Response whose
 * code is not 1 is refused by the server: its message shows as a toast and the view gets nothing.
 * The options (RequestOptions): quiet, the request shows and hides no loading indicator;
 * hideError, a failure shows no error; errorHook, asked first.
 */
class RequestCallback<T> implements Callback<T> {
    private final IView iView;
    private final String key;
    private final RequestOptions options;

    RequestCallback(IView iView, String key) {
        this(iView, key, new RequestOptions());
    }

    RequestCallback(IView iView, String key, RequestOptions options) {
        this.iView = iView;
        this.key = key;
        this.options = options == null ? new RequestOptions() : options;
        if (!this.options.quiet) {
            iView.showLoading();
        }
    }

    @Override
    public void success(T result, retrofit.client.Response response) {
        if (!options.quiet) {
            iView.hideLoading();
        }
        if (result instanceof Response && !Integer.valueOf(1).equals(((Response) result).getCode())) {
            Toast.makeText(iView.getContext(), ((Response) result).getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        iView.setResultData(key, result);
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
            Response body = null;
            try {
                body = error.getResponse() == null ? null : (Response) error.getBodyAs(Response.class);
            } catch (RuntimeException ignored) {
                // the body is not a Response: the error's own message shows instead
            }
            iView.showError(body != null && body.getMessage() != null ? body.getMessage() : error.getMessage());
        }
    }

    /** The error's body for the log; a body that is no Response gives the error's message. */
    static Object errorBody(RetrofitError error) {
        try {
            return error.getBodyAs(Response.class);
        } catch (RuntimeException e) {
            return error.getMessage();
        }
    }
}
