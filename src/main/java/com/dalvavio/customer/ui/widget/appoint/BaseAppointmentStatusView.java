/*
 * Builds a status banner by inflating the appoint_status_bar layout into itself from every
 * constructor and caching its status text, description text and image views for subclasses. It
 * then hands the inner status container to onStatusLayoutReady so a subclass can fill it. Because
 * that hook runs inside the superclass constructor, a subclass's field initializers have not yet
 * run when it executes.
 */
package com.dalvavio.customer.ui.widget.appoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.utils.ViewUtils;

public class BaseAppointmentStatusView extends FrameLayout {
    protected ImageView imageIv;
    protected TextView statusTv;
    protected TextView descTv;

    private FrameLayout statusLayout;

    public BaseAppointmentStatusView(Context context) {
        super(context);
        inflateViews();
    }

    public BaseAppointmentStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews();
    }

    public BaseAppointmentStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews();
    }

    /**
     * Inflates with this as the root, so the banner is attached directly to this FrameLayout and
     * the returned view is this view itself.
     */
    protected void inflateViews() {
        View v = View.inflate(getContext(), R.layout.appoint_status_bar, this);
        statusTv = (TextView) ViewUtils.findView(v, R.id.appoint_status_tv);
        descTv = (TextView) ViewUtils.findView(v, R.id.appoint_desc_tv);
        statusLayout = (FrameLayout) ViewUtils.findView(v, R.id.status_fl);
        imageIv = (ImageView) ViewUtils.findView(v, R.id.image_iv);
        // Called last so that all four cached views are already found before subclass code runs.
        onStatusLayoutReady(statusLayout);
    }

    /**
     * Hook for subclasses to add their own content into the status container.
     */
    protected void onStatusLayoutReady(FrameLayout statusLayout) {

    }
}
