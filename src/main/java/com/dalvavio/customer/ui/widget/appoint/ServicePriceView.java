/*
 * Draws one service row from appoint_service_item, inflated into itself during construction. set
 * copies a ServiceItem's name and price into the two text views. AppointBeauticianServiceView adds
 * one of these rows per service when several are selected.
 */
package com.dalvavio.customer.ui.widget.appoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.ServiceItem;

public class ServicePriceView extends FrameLayout {

    private TextView nameText, priceText;

    public ServicePriceView(Context context) {
        super(context);
        initViews();
    }

    public ServicePriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ServicePriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        View root =  View.inflate(getContext(), R.layout.appoint_service_item, this);
        nameText = ViewUtils.findView(root,R.id.service_tv);
        priceText = ViewUtils.findView(root,R.id.price_tv);
    }

    public void set(ServiceItem service) {
        nameText.setText(service.getName());
        // The price goes straight to setText without passing through PriceFormatter.
        priceText.setText(service.getPrice());
    }
}
