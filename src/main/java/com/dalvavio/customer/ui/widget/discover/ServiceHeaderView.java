/*
 * Passes its new height, tagged "onSizeChanged", to an optional listener each time its size
 * changes; width and old sizes are not forwarded.
 */
package com.dalvavio.customer.ui.widget.discover;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalvavio.support.ui.DebugLogger;

public class ServiceHeaderView extends LinearLayout {

    public DebugLogger listener;

    public ServiceHeaderView(Context context) {
        super(context);
    }

    public ServiceHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onEvent("onSizeChanged", h);
        }
    }

}
