package com.dalvavio.support.presenter.upload;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.IView;

import java.io.File;

import io.swagger.client.api.ImageApi;
import io.swagger.client.model.Response;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.RequestOptions;
import retrofit.mime.TypedFile;

/**
 * Uploads a photo; the server's answer goes to the view under REQUEST_TYPE.SUBMIT_IMAGE. With
 * request options, the answer is {options.tag, the uploaded image's id} and a failure goes first to
 * options.errorHook.
 */
public class PhotoUploadPresenter {
    private final IView view;

    public PhotoUploadPresenter(IView view) {
        this.view = view;
    }

    public void upload(File file) {
        view.showLoading();
        MNJLibraryInitializer.getInstance().getApiClient().createService(ImageApi.class)
                .uploadImg(new TypedFile("image/jpeg", file), new Callback<Response>() {
                    @Override
                    public void success(Response response, retrofit.client.Response raw) {
                        view.hideLoading();
                        view.setResultData(Constants.REQUEST_TYPE.SUBMIT_IMAGE.toString(), response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        view.hideLoading();
                        view.showError("图片上传失败");
                    }
                });
    }

    public void upload(File file, RequestOptions options) {
        upload(file, options, false, false);
    }

    /**
     * showLoading: the view's loading shows (the view ends it once it is done with the photos);
     * showError: a failure the error hook leaves unhandled is shown.
     */
    public void upload(File file, final RequestOptions options, final boolean showLoading, final boolean showError) {
        if (showLoading) {
            view.showLoading();
        }
        MNJLibraryInitializer.getInstance().getApiClient().createService(ImageApi.class)
                .uploadImg(new TypedFile("image/jpeg", file), new Callback<Response>() {
                    @Override
                    public void success(Response response, retrofit.client.Response raw) {
                        view.setResultData(Constants.REQUEST_TYPE.SUBMIT_IMAGE.toString(),
                                new Object[]{options.tag, response.getResult()});
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (showLoading) {
                            view.hideLoading();
                        }
                        boolean handled = options.errorHook != null && options.errorHook.onError(error, options);
                        if (!handled && showError) {
                            view.showError("图片上传失败");
                        }
                    }
                });
    }
}
