/*
 * Asks LeafApi for one page of a beautician's comments and lets a ResultCallback deliver the
 * answer to the view.
 */
package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.ui.IView;

import io.swagger.client.api.LeafApi;
import io.swagger.client.model.BeauticianComment;

import java.util.List;

/** A beautician's comments, a page at a time; they go to the view under "loadComments". */
public class CommentListPresenter {
    private final IView iView;

    public CommentListPresenter(IView iView) {
        this.iView = iView;
    }

    /**
     * pageIndex comes before pageSize here, but the API takes pageSize first, so the call passes
     * them in the swapped order.
     */
    public void loadComments(int beauticianId, int pageIndex, int pageSize) {
        // Loading shows before each request; this method never hides it itself.
        iView.showLoading();
        MNJLibraryInitializer.getInstance().getApiClient().createService(LeafApi.class).getBeauticianComments(beauticianId,
                pageSize, pageIndex, new ResultCallback<List<BeauticianComment>>(iView, "loadComments"));
    }
}
