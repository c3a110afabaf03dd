package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.ui.IView;

/** The beautician lists' requests; results go to the view it was made for. */
public class BeauticianListPresenter {
    private final IView iView;

    public BeauticianListPresenter(IView iView) {
        this.iView = iView;
    }
}
