/*
 * Subclass of BaseAppointServiceView that fills the base's include slot with a section label, a
 * shop header (round portrait and name) and one row per service. The base constructor calls
 * initInclude while it is still initializing, so the fields here are assigned during that call.
 * set first lets the base fill prices, promos, bonus and total, then fills the label, the shop and
 * the service rows.
 */
package com.dalvavio.customer.ui.widget.appoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.OrderDetailResponse;
import io.swagger.client.model.ServiceItem;
import io.swagger.client.model.ShopInfo;

import java.util.List;

public class AppointServicePackageView extends BaseAppointServiceView {
    /**
     * These fields must have no initializers: initInclude assigns them while the base constructor
     * runs, and an initializer would run afterwards and overwrite them with null.
     */
    private ImageView shopPortraitIv;
    private TextView shopNameTv;
    private LinearLayout servicesLayout;
    private TextView labelTv;

    public AppointServicePackageView(Context context) {
        super(context);
    }

    public AppointServicePackageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppointServicePackageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void set(OrderDetailResponse serviceInfo) {
        super.set(serviceInfo);
        labelTv.setText("服务项目");

        // Reads the shop's fields directly, so the order info and its shop must both be non-null.
        ShopInfo shopInfo = serviceInfo.getOrderServiceInfo().getShop();
        // sizePx is the base's 60dp value in pixels, used to ask for a square portrait of that
        // size.
        String shopPortraitUrl = ImageUrlUtils.getResizedUrl(shopInfo.getPortrait(), sizePx, sizePx);
        // The default icon shows while the image loads and if loading fails; the image is
        // centre-cropped, then cut to a circle.
        ImageLoader.with(getContext()).load(shopPortraitUrl).placeholder(R.drawable.ic_default_icon).error(R.drawable.ic_default_icon).centerCrop().circleCrop(getContext()).into(shopPortraitIv);

        shopNameTv.setText(shopInfo.getName());
        List<ServiceItem> services = serviceInfo.getOrderServiceInfo().getServices();
        // Clearing first keeps rows from an earlier set out of the list.
        servicesLayout.removeAllViews();
        for (ServiceItem service : services) {
            AppointServiceItemView serviceItemView = new AppointServiceItemView(getContext());
            serviceItemView.set(service);
            servicesLayout.addView(serviceItemView);
        }
    }

    @Override
    protected void initInclude(FrameLayout includeLayout) {
        View view = inflate(getContext(), R.layout.appoint_service_package, includeLayout);
        labelTv = (TextView) ViewUtils.findView(view, R.id.appoint_label_tv);
        shopPortraitIv = (ImageView) ViewUtils.findView(view, R.id.shop_portrait_iv);
        shopNameTv = (TextView) ViewUtils.findView(view, R.id.shop_name_tv);
        servicesLayout = (LinearLayout) ViewUtils.findView(view, R.id.service_ll);
    }
}
