package com.dalvavio.support.presenter.impl;

import android.widget.Toast;

import com.dalvavio.support.ui.IView;

import io.swagger.client.model.Response;
import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * Hands one request's result to a view under a key, after hiding its loading state. A Response
 * whose code is not 1 is refused by the server: its message shows as a toast and the view gets no
 * result; for code 1 the view gets the message. A failed request shows the server's message.
 */
public class ResultCallback<T> implements Callback<T> {
    private final IView iView;
    private final String key;

    public ResultCallback(IView iView, String key) {
        this.iView = iView;
        this.key = key;
    }

    @Override
    public void success(T result, retrofit.client.Response response) {
        iView.hideLoading();
        if (result instanceof Response && !Integer.valueOf(1).equals(((Response) result).getCode())) {
            Toast.makeText(iView.getContext(), ((Response) result).getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            iView.setResultData(key, result instanceof Response ? ((Response) result).getMessage() : result);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        iView.hideLoading();
        Response body = null;
        try {
            body = error.getResponse() == null ? null : (Response) error.getBodyAs(Response.class);
        } catch (RuntimeException e) {
            // body is not a Response; fall back to the error's own message
        }
        iView.showError(body != null && body.getMessage() != null ? body.getMessage() : error.getMessage());
    }
}
