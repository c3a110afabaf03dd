package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.ui.IView;

/** The requests of the service, shop and order screens; results go to the view it was made for. */
public class BeauticianListPresenter2 {
    private final IView iView;

    public BeauticianListPresenter2(IView iView) {
        this.iView = iView;
    }
}
