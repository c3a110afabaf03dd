/*
 * Shows the services of an order with trimmed prices and a discount label, plus a beautician row
 * that shows either a chosen beautician or a prompt. set stores the OrderServiceInfo that the
 * beautician-row click reads, so set must run before that row can be tapped. The host writes the
 * public fields appointTime, appointDate and appointType, which are passed on to
 * SelectBeauticianActivity. If no time has been chosen, the tap shows "请选择预约时间" instead. The
 * selection screen is started for result from the host activity with request code 1232.
 */
package com.dalvavio.customer.ui.widget.appoint;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.order.SelectBeauticianActivity;
import com.dalvavio.support.ui.activity.MnjBaseActivity;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.IntentKeys;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.OrderServiceInfo;
import io.swagger.client.model.ServiceItem;
import io.swagger.client.model.ShopInfo;

import java.util.List;

public class AppointServiceView extends FrameLayout {
    private LinearLayout servicesLayout;
    private OrderServiceInfo serviceInfo;
    private TextView discountPriceTv;
    private TextView originalPriceTv;
    private TextView promoTv;
    private TextView beauticianNameTv;
    private TextView nextDescTv;
    private ImageView beauticianIconIv;
    /**
     * Must be non-empty before the beautician-row click goes on to the selection screen.
     */
    public String appointTime;
    public String appointDate;

    /**
     * Defaults to 0 and is sent under the "type" key.
     */
    public int appointType = 0;

    public AppointServiceView(Context context) {
        super(context);
        initViews();
    }

    public AppointServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AppointServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.appoint_service, this);
        beauticianNameTv = (TextView) ViewUtils.findView(view, R.id.iv_beautician_name);
        nextDescTv = (TextView) ViewUtils.findView(view, R.id.next_desc);
        beauticianIconIv = (ImageView) ViewUtils.findView(view, R.id.iv_beautician_icon);
        ViewUtils.findView(view, R.id.rl_beautician).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reads the info stored by set; when its shop is null the tap does nothing.
                ShopInfo shopInfo = serviceInfo.getShop();
                if (shopInfo != null) {

                    if (TextUtils.isEmpty(appointTime)) {
                        Context context = getContext();
                        // MnjBaseActivity hosts show the message through their own toast helper;
                        // any other context uses a platform Toast.
                        if (context instanceof MnjBaseActivity) {
                            ((MnjBaseActivity) context).showToast("请选择预约时间");
                        } else {
                            Toast toast = Toast.makeText(getContext(), "请选择预约时间", Toast.LENGTH_SHORT);
                            // makeText returns a Toast, so this check sends it to the analytics
                            // agent's showToast.
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast((Toast) toast);
                            }
                        }

                        // Returning here keeps the selection screen from opening without a chosen
                        // time.
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The order id, the shop id and the type go under plain string keys; the time
                    // and date go under IntentKeys constants.
                    bundle.putInt("id", serviceInfo.getId());
                    bundle.putInt("shop_id", shopInfo.getId());
                    bundle.putInt("type", appointType);
                    bundle.putString(IntentKeys.APPOINT_TIME, appointTime);
                    bundle.putString(IntentKeys.APPOINT_DATE, appointDate);

                    // The context must be an Activity; the result with code 1232 is handled by the
                    // host, not by this view.
                    IntentUtils.startActivityForResult((Activity) getContext(), SelectBeauticianActivity.class, 1232, bundle);

                }
            }
        });

        servicesLayout = (LinearLayout) ViewUtils.findView(view, R.id.ll_services);
        discountPriceTv = (TextView) ViewUtils.findView(view, R.id.service_package_discount_price);
        originalPriceTv = (TextView) ViewUtils.findView(view, R.id.service_package_original_price);
        promoTv = (TextView) ViewUtils.findView(view, R.id.service_package_promo_tv);
    }

    /**
     * The opposite of setBeautician: hides the name and icon and shows the prompt text in their
     * place.
     */
    public void showNoBeautician() {
        beauticianNameTv.setVisibility(GONE);
        beauticianIconIv.setVisibility(GONE);
        nextDescTv.setVisibility(VISIBLE);
    }

    public void setBeautician(String beauticianName, String beauticianPortrait) {
        beauticianNameTv.setVisibility(VISIBLE);
        beauticianIconIv.setVisibility(VISIBLE);
        nextDescTv.setVisibility(GONE);
        // A null or empty name is shown as empty text.
        beauticianName = TextUtils.isEmpty(beauticianName) ? "" : beauticianName;
        beauticianNameTv.setText(beauticianName);
        // A 30dp size in pixels is requested for both sides of the portrait, to match the small
        // round icon.
        int sizePx = DensityUtils.dp2px(getContext(), 30f);
        String beauticianPortraitUrl = ImageUrlUtils.getResizedUrl(beauticianPortrait, sizePx, sizePx);
        // dontAnimate shows the loaded image without a fade; the default icon covers both loading
        // and failure.
        ImageLoader.with(getContext()).load(beauticianPortraitUrl).centerCrop().dontAnimate().placeholder(R.drawable.ic_default_icon).error(R.drawable.ic_default_icon).circleCrop(getContext()).into(beauticianIconIv);
    }

    public void set(OrderServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
        List<ServiceItem> services = serviceInfo.getServices();
        // Clearing first keeps repeated calls from stacking rows.
        servicesLayout.removeAllViews();
        for (ServiceItem serviceItem : services) {
            AppointServiceItemView appointServiceItemView = new AppointServiceItemView(getContext());
            appointServiceItemView.set(serviceItem);
            servicesLayout.addView(appointServiceItemView);
        }
        String price0 = serviceInfo.getDiscountPrice();
        if (!TextUtils.isEmpty(price0)) {
            // Removes trailing ".0…": "199.00" is shown as "¥ 199", while null or empty values
            // skip the regex.
            price0 = price0.replaceAll("\\.0+$", "");
        }

        discountPriceTv.setText("¥ " + price0);
        String originPrice = serviceInfo.getOriginalPrice();
        if (!TextUtils.isEmpty(originPrice)) {
            originPrice = originPrice.replaceAll("\\.0+$", "");
        }

        originalPriceTv.setText("¥ " + originPrice);
        // OR-ing in a flag that is already set changes nothing, so repeated calls are harmless.
        originalPriceTv.setPaintFlags(originalPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        String promoValueStr = serviceInfo.getDiscount();
        double promoValue = NumberUtils.parseDouble(promoValueStr);
        // Values 0 and 10 or above hide the label; for example "9.5" shows it and "0" hides it.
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
