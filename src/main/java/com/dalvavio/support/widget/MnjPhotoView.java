/*
 * A `PhotoView` that reports loading state to an optional `DebugLogger` through `onStateChanged`.
 * Both methods send the same event name, with `true` from `hideLoading` and `false` from
 * `showLoading`. They do nothing while no listener is set.
 */
package com.dalvavio.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dalvavio.support.ui.DebugLogger;

import uk.co.senab.photoview.PhotoView;

public class MnjPhotoView extends PhotoView {

    /**
     * Set by `SquaredPicView` when it inflates, so it can toggle its progress bar.
     */
    public DebugLogger loadingListener;
    public MnjPhotoView(Context context) {
        super(context);
    }

    public MnjPhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public MnjPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void hideLoading(){
        if(loadingListener!=null)
            loadingListener.onStateChanged("hideLoading",true);
    }

    public void showLoading(){
        if(loadingListener!=null)
            loadingListener.onStateChanged("hideLoading",false);
    }
}
