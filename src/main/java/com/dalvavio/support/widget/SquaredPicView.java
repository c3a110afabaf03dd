/*
 * A frame that pairs a `MnjPhotoView` (`R.id.image`) with a `ProgressBar`
 * (`android.R.id.progress`) and acts as the photo view's loading listener. The wiring happens only
 * in `onFinishInflate`, so the view must come from XML holding both children.
 */
package com.dalvavio.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dalvavio.support.R;
import com.dalvavio.support.ui.DebugLogger;
import com.dalvavio.support.utils.ViewUtils;

public class SquaredPicView extends FrameLayout implements DebugLogger {
    private MnjPhotoView photoView;
    private ProgressBar progressBar;

    public SquaredPicView(Context context) {
        super(context);
    }

    public SquaredPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquaredPicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        photoView = (MnjPhotoView) ViewUtils.findView(this, R.id.image);
        photoView.loadingListener = this;
        progressBar = (ProgressBar) ViewUtils.findView(this, android.R.id.progress);
    }

    @Override
    public void onStateChanged(String event, Object state) {
        if((Boolean)state){
            progressBar.setVisibility(View.GONE);
        }else{
            progressBar.setVisibility(View.VISIBLE);
        }
    }

}
