package com.dalvavio.support.presenter.upload;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.IView;

import java.io.File;

import io.swagger.client.api.ImageApi;
import io.swagger.client.model.Response;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

/** Uploads a photo; the server's answer goes to the view under REQUEST_TYPE.SUBMIT_IMAGE. */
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
}
