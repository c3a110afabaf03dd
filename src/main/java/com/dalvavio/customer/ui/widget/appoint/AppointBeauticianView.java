/*
 * Shows one beautician's part of an appointment: the beautician's name, one row per chosen service
 * item, the discounted price, the struck-through original price and a discount label.
 * setBeautician stores the id that the service-row click later sends; set(OrderServiceInfo)
 * rebuilds the rows and prices on every call. Tapping the service row starts SelectServiceActivity
 * for result with request code 1413, passing the stored id and the host's selectedBeauticians as a
 * JSON map of id to name. The host must be a BaseAppointActivity, because the click handler casts
 * the context to it.
 */
package com.dalvavio.customer.ui.widget.appoint;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.order.SelectServiceActivity;
import com.dalvavio.customer.ui.activity.appointment.BaseAppointActivity;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.City;
import io.swagger.client.model.OrderServiceInfo;
import io.swagger.client.model.ServiceItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppointBeauticianView extends FrameLayout {
    private LinearLayout servicesLayout;
    private TextView discountPriceTv;
    private TextView originalPriceTv;
    private TextView promoTv;
    private TextView nextTv;
    private TextView beauticianNameTv;
    private View totalView;
    /**
     * Stays 0 until setBeautician is called; the click handler sends whatever value is stored at
     * tap time.
     */
    private int beauticianId;

    public AppointBeauticianView(Context context) {
        super(context);
        initViews();
    }

    public AppointBeauticianView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AppointBeauticianView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // inflate attaches the layout to this frame, so each lookup below searches the inflated
        // children.
        View view = inflate(getContext(), R.layout.appoint_beautician, this);
        ViewUtils.findView(view, R.id.appoint_service_rl).setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the analytics agent before the handler does its own work.
                VdsAgent.onClick(this, v);
                Bundle bundle = new Bundle();
                bundle.putInt("id", beauticianId);

                // Throws ClassCastException if the context is not a BaseAppointActivity, for
                // example when it is a ContextWrapper around one.
                List<City> selectedBeauticians = ((BaseAppointActivity) getContext()).selectedBeauticians;
                // When the list is null, no "data" extra is added at all; an empty list adds the
                // JSON of an empty map.
                if (selectedBeauticians != null) {
                    // Keyed by id, so two entries with the same id keep only the last name seen.
                    Map data = new HashMap<>();
                    for (City beautician : selectedBeauticians) {
                        data.put(beautician.getId(), beautician.getName());
                    }
                    String json = JsonUtil.toJson(data);
                    bundle.putString("data", json);
                }

                // The result comes back to the host activity's onActivityResult with code 1413;
                // this view does not handle it.
                IntentUtils.startActivityForResult((Activity) getContext(), SelectServiceActivity.class, 1413, bundle);
            }
        });
        nextTv = (TextView) ViewUtils.findView(view, R.id.next);
        servicesLayout = (LinearLayout) ViewUtils.findView(view, R.id.ll_services);
        totalView = ViewUtils.findView(view, R.id.rl_beautician_total);
        discountPriceTv = (TextView) ViewUtils.findView(view, R.id.service_package_discount_price);
        originalPriceTv = (TextView) ViewUtils.findView(view, R.id.service_package_original_price);
        // The paint flag stays set when the text changes later, so setting it once here is enough.
        originalPriceTv.setPaintFlags(originalPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        promoTv = (TextView) ViewUtils.findView(view, R.id.service_package_promo_tv);
        beauticianNameTv = (TextView) ViewUtils.findView(view, R.id.tv_beautician_name);
    }


    public void setBeautician(int beauticianId, String name) {
        this.beauticianId = beauticianId;
        beauticianNameTv.setText(getResources().getString(R.string.beautician_parameter, name));
    }

    /**
     * Needs a non-null serviceInfo whose service list is also non-null.
     */
    public void set(OrderServiceInfo serviceInfo) {
        totalView.setVisibility(VISIBLE);
        List<ServiceItem> services = serviceInfo.getServices();
        // An empty list shows the "请选择预约服务" prompt in the next label; any other list clears that
        // label.
        if (services.isEmpty()) {
            nextTv.setText("请选择预约服务");
        } else {
            nextTv.setText("");
        }
        // Clearing first keeps repeated calls from stacking rows from earlier binds.
        servicesLayout.removeAllViews();
        for (ServiceItem serviceItem : services) {
            AppointServiceItemView appointServiceItemView = new AppointServiceItemView(getContext());
            appointServiceItemView.set(serviceItem);
            servicesLayout.addView(appointServiceItemView);
        }
        // Prices are shown as given, after a yen sign with no space and no trimming of trailing
        // zeros.
        discountPriceTv.setText("¥" + serviceInfo.getDiscountPrice());
        originalPriceTv.setText("¥" + serviceInfo.getOriginalPrice());
        String promoValueStr = serviceInfo.getDiscount();
        // Values 0 and 10 or above hide the label; for example "8.5" parses to 8.5 and shows it,
        // while "10" hides it.
        double promoValue = NumberUtils.parseDouble(promoValueStr);
        if (promoValue == 0 || promoValue >= 10) {
            promoTv.setVisibility(GONE);
        } else {
            promoTv.setVisibility(VISIBLE);
        }
        // The label text is updated even when the label is hidden.
        promoValueStr = getResources().getString(R.string.discount_parameter, promoValueStr);
        promoTv.setText(promoValueStr);
    }
}
