/*
 * Shows a single service item as a name and a price, using its own layout; set can be called again
 * to rebind the row.
 */
package com.dalvavio.customer.ui.widget.appoint;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.ServiceItem;

public class AppointServiceItemView extends FrameLayout {
    private TextView serviceNameTv;
    private TextView priceTv;

    public AppointServiceItemView(Context context) {
        super(context);
        initViews();
    }

    public AppointServiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AppointServiceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.appoint_service_item, this);
        serviceNameTv = (TextView) ViewUtils.findView(view, R.id.service_tv);
        priceTv = (TextView) ViewUtils.findView(view, R.id.price_tv);
    }

    public void set(ServiceItem serviceItem) {
        serviceNameTv.setText(serviceItem.getName());
        String price = serviceItem.getPrice();
        // Null or empty prices skip the regex and are shown as they are.
        if (!TextUtils.isEmpty(price)) {
            // Removes a trailing dot that is followed only by zeros: "128.00" becomes "128", while
            // "128.50" and "100" stay unchanged because the pattern needs the dot.
            price = price.replaceAll("\\.0+$", "");
        }
        priceTv.setText(price);
    }
}
