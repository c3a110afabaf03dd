/*
 * Base frame for order service summaries. It inflates a shared layout with a slot for subclass
 * content, price lines, a promo list, a red-packet row and a total. The constructor calls
 * initInclude after sizePx, includeLayout and totalView are set, so overrides can read these; it
 * runs before any subclass field initializers. set fills prices, the discount label, promos, the
 * bonus row and the total from an OrderDetailResponse; subclasses call super.set and then add
 * their own content.
 */
package com.dalvavio.customer.ui.widget.appoint;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.beautician.PromoItemView;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.BonusItem;
import io.swagger.client.model.OrderDetailResponse;
import io.swagger.client.model.PromoModel;

import java.util.List;

/**
 * 预约的服务
 */
public class BaseAppointServiceView extends FrameLayout {

    /**
     * 60dp converted to pixels and set before initInclude, so subclasses can use it to size
     * images.
     */
    protected int sizePx;
    protected View totalView;
    private TextView discountPriceTv;
    private TextView originalPriceTv;
    private TextView promoTv;
    private LinearLayout promoLayout;
    private PromoItemView redPackageView;
    private TextView totalPriceTv;
    private FrameLayout includeLayout;
    /**
     * Keeps the discount parsed by the last set call.
     */
    private double discount;

    public BaseAppointServiceView(Context context) {
        super(context);
        initViews();
    }

    public BaseAppointServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseAppointServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        sizePx = DensityUtils.dp2px(getContext(), 60f);
        View view = View.inflate(getContext(), R.layout.appoint_shop_services, this);
        includeLayout = (FrameLayout) ViewUtils.findView(view, R.id.include_fl);
        totalView = ViewUtils.findView(view, R.id.total_ll);
        // This hook runs during construction, so an override runs before its own class's field
        // initializers.
        initInclude(includeLayout);
        discountPriceTv = (TextView) ViewUtils.findView(view, R.id.service_package_discount_price);
        originalPriceTv = (TextView) ViewUtils.findView(view, R.id.service_package_original_price);
        originalPriceTv.setPaintFlags(originalPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        promoTv = (TextView) ViewUtils.findView(view, R.id.service_package_promo_tv);

        promoLayout = (LinearLayout) ViewUtils.findView(view, R.id.promo_ll);
        redPackageView = (PromoItemView) ViewUtils.findView(view, R.id.packet_piv);
        totalPriceTv = (TextView) ViewUtils.findView(view, R.id.total_price_tv);
    }

    /**
     * 子类在此填充 include_fl 中的布局
     */
    protected void initInclude(FrameLayout includeLayout) {

    }

    public void set(OrderDetailResponse serviceInfo) {
        // Prices go through NumberUtils.format here, not the regex trimming the other views use.
        discountPriceTv.setText(NumberUtils.format(serviceInfo.getOrderServiceInfo().getDiscountPrice()));
        originalPriceTv.setText(NumberUtils.format(serviceInfo.getOrderServiceInfo().getOriginalPrice()));

        // The discount is formatted, then parsed back to decide whether the label shows: 0 or 10
        // and above hides it.
        String promoValueStr = NumberUtils.format(serviceInfo.getOrderServiceInfo().getDiscount());

        discount = NumberUtils.parseDouble(promoValueStr);
        if (discount == 0 || discount >= 10) {
            promoTv.setVisibility(GONE);
        } else {
            promoTv.setVisibility(VISIBLE);
            // Unlike the other views, the label text is set only when the label is visible.
            promoValueStr = getResources().getString(R.string.discount_parameter, promoValueStr);
            promoTv.setText(promoValueStr);
        }

        List<PromoModel> loves = serviceInfo.getOrderServiceInfo().getPromos();
        // Clearing first keeps promo rows from an earlier set out of the list.
        promoLayout.removeAllViews();
        for (PromoModel love : loves) {
            PromoItemView item = new PromoItemView(getContext());
            item.set(love);
            promoLayout.addView(item);
        }

        // Declared final so the anonymous RedPackageInfo below can capture it.
        final BonusItem bonusItem = serviceInfo.getOrderServiceInfo().getBonus();
        PromoItemView.RedPackageInfo redPackage = new PromoItemView.RedPackageInfo() {
            @Override
            public int getId() {
                // A null bonus gives id 0; otherwise the bonus id is narrowed to an int.
                return bonusItem == null ? 0 : bonusItem.getId().intValue();
            }

            @Override
            public String getValue() {
                // This adapter always returns null for the value.
                return null;
            }

            @Override
            public String getSubtitle() {
                String name;
                if (bonusItem == null) {
                    name = "红包";
                } else {
                    name = bonusItem.getName();
                    // A blank name falls back to "红包", using DateUtils.isBlank as the blank check.
                    if (DateUtils.isBlank(name)) {
                        name = "红包";
                    }
                }
                return name;
            }

            @Override
            public String getStatus() {
                String status;
                if (bonusItem == null) {
                    status = "未使用红包";
                } else {
                    status = bonusItem.getStatus();
                    // A blank status falls back to "未使用红包".
                    if (DateUtils.isBlank(status)) {
                        status = "未使用红包";
                    }
                }
                return status;
            }
        };
        // With no bonus, the row is hidden and is not given the adapter.
        if (bonusItem == null) {
            redPackageView.setVisibility(GONE);
        } else {
            redPackageView.setVisibility(VISIBLE);
            redPackageView.setRedPackage(redPackage);
        }
        // The total is formatted the same way as the other prices.
        totalPriceTv.setText(NumberUtils.format(serviceInfo.getOrderServiceInfo().getTotalPrice()));
    }
}
