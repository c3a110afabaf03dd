/*
 * View callbacks for loading state, error text, a Context, and results tagged by a descriptor
 * string.
 */
package com.dalvavio.support.ui;

import android.content.Context;

public interface IView {
    void showLoading();
    void hideLoading();
    void showError(String msg);
    Context getContext();
    void setResultData(String descriptor, Object result);

}
