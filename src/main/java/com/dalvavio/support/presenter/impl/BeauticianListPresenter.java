package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.ui.IView;

import io.swagger.client.api.LeafApi;
import io.swagger.client.model.BeauticianComment;

import java.util.List;

/** The beautician lists' requests; results go to the view it was made for. */
public class BeauticianListPresenter {
    private final IView iView;

    public BeauticianListPresenter(IView iView) {
        this.iView = iView;
    }

    /** A page of the beautician's comments, newest first. */
    public void getBeauticianComments(int beauticianId, int pageSize, int pageIndex) {
        iView.showLoading();
        MNJLibraryInitializer.getInstance().getApiClient().createService(LeafApi.class).getBeauticianComments(beauticianId,
                pageSize, pageIndex, new ResultCallback<List<BeauticianComment>>(iView, "getBeauticianComments"));
    }
}
