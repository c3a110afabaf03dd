package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.ui.IView;

/** The shop lists' requests; results go to the view it was made for. */
public class DataLoader {
    private final IView iView;

    public DataLoader(IView iView) {
        this.iView = iView;
    }
}
