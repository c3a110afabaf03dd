package com.dalvavio.support.ui;

/**
 * The view contract of the base screens: IView, plus a hook for results that a screen handles
 * itself instead of showing them as a list.
 */
public interface ApiResultListener extends IView {

    default void onRequestResult(String api, Object result) {
    }
}
