/*
 * Shows a ServiceItemView that uses the no-shop layout by default, opens the service detail screen
 * on tap and marks offline services. bindData lets the parent class bind everything first and then
 * restyles the item by its status string.
 */
package com.dalvavio.customer.ui.widget.discover;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.service.ServiceDetailActivity;
import com.dalvavio.support.utils.IntentUtils;

import io.swagger.client.model.DiscoverEntry;

public class ServiceItemNoShopView extends ServiceItemView {
    public static final String STATUS_ONLINE = "1";
    public static final String STATUS_OFFLINE = "0";
    /**
     * Set by the caller and passed unchanged as the "java_bean" extra; it is null when never
     * assigned.
     */
    public String beanJson;

    public ServiceItemNoShopView(Context context) {
        this(context, R.layout.adapter_service_item_no_shop);
    }

    public ServiceItemNoShopView(Context context, int view) {
        super(context, view);
    }

    public ServiceItemNoShopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceItemNoShopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setOnClickListener(final DiscoverEntry source) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                final Bundle extraData;
                // extraBundle is copied, so the extras added below never change the shared bundle
                // between taps.
                if (extraBundle != null) {
                    extraData = new Bundle(extraBundle);
                } else {
                    extraData = new Bundle();
                }
                // getId() is unboxed into an int here, so the entry's id must be non-null.
                extraData.putInt("id", source.getId());
                extraData.putString("java_bean", beanJson);
                extraData.putBoolean("isShow", true);

                IntentUtils.startActivity(getContext(), ServiceDetailActivity.class, extraData);
            }
        });
    }

    @Override
    public void bindData(DiscoverEntry source, boolean hasShop, boolean itemLeft, boolean itemBottom, int colors) {
        super.bindData(source, hasShop, itemLeft, itemBottom, colors);

        RelativeLayout group = (RelativeLayout) findViewById(R.id.server_item_select);
        final RoundedImageView serviceOffline = (RoundedImageView) findViewById(R.id.riv_service_offline);
        // Status "1" gets the white selector background and hides the offline badge; status "0"
        // gets a flat grey background and shows the badge. Any other value, null included, leaves
        // whatever styling the view had before, which matters when a view is reused.
        if (STATUS_ONLINE.equals(source.getStatus())){ //在线
            group.setBackgroundResource(R.drawable.selector_white_light_gray);
            serviceOffline.setVisibility(View.GONE);
        } else if (STATUS_OFFLINE.equals(source.getStatus())){ //不在线
            group.setBackgroundColor(Color.parseColor("#f8f8f8"));
            serviceOffline.setVisibility(View.VISIBLE);
        }

    }
}
