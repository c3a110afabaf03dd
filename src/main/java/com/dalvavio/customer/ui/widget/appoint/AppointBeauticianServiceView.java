/*
 * Shows the shop and the services chosen for an appointment inside the content frame that
 * BaseAppointServiceView provides. inflateContent looks up the child views once, and the other
 * methods use those fields, so they stay null until it has run. set binds a ServiceSelection in a
 * fixed order: the base binding, then the shop header through bindShop, then a rebuild of the
 * service list. That list gets one ServicePriceView row per service when there are several, or a
 * single subtotal block priced from the selection's item when there is exactly one. priceRow,
 * inherited from the base class, starts hidden and is shown only when at least one service is
 * selected.
 */
package com.dalvavio.customer.ui.widget.appoint;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.service.DiscountTagsView;
import com.dalvavio.support.utils.DensityUtil;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlBuilder;
import com.dalvavio.support.utils.PriceFormatter;
import com.dalvavio.support.utils.ViewFinder;

import io.swagger.client.model.DiscountTag;
import io.swagger.client.model.PriceInfo;
import io.swagger.client.model.ServiceItem;
import io.swagger.client.model.ServicePackage;
import io.swagger.client.model.Shop;

import java.util.ArrayList;
import java.util.List;

public class AppointBeauticianServiceView extends BaseAppointServiceView {


    //添加门店
    private View shopContainer;
    /**
     * Shop header parts: bindShop fills shopPortrait and shopName, and shopIconLayout holds one
     * DiscountTagsView per shop tag.
     */
    private View shopLayout;
    private ImageView shopPortrait;
    private TextView shopName;
    private LinearLayout shopIconLayout;
    /**
     * serviceLine and serviceCheck change only in resetCheck, which blanks the text and hides the
     * line.
     */
    private ImageView serviceLine;
    private TextView serviceCheck;

    /**
     * Emptied and refilled on every set call, so rows from an earlier selection never remain.
     */
    private ViewGroup serviceContainer;

    public AppointBeauticianServiceView(Context context) {
        super(context);
    }

    public AppointBeauticianServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppointBeauticianServiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void inflateContent(FrameLayout content) {
        // With content given as parent, View.inflate attaches the layout to it and returns
        // content, so the lookups below search the whole inflated tree.
        View root = View.inflate(getContext(), R.layout.appoint_service, content);
        //添加门店
        shopContainer = ViewFinder.find(root, R.id.shop_ll);
        shopLayout = ViewFinder.find(root, R.id.shop_layout_rl);
        shopPortrait = ViewFinder.find(root, R.id.shop_portrait_iv);
        shopName = ViewFinder.find(root, R.id.shop_name_tv);
        shopIconLayout = ViewFinder.find(root, R.id.shop_icon_ll);
        serviceLine = ViewFinder.find(root, R.id.appoint_service_line);
        serviceCheck = ViewFinder.find(root, R.id.appoint_service_check);

        serviceContainer = ViewFinder.find(root, R.id.service_ll);

        // Hidden until set sees at least one service.
        priceRow.setVisibility(GONE);
    }

    public void resetCheck() {
        serviceCheck.setText("");
        serviceLine.setVisibility(GONE);
    }

    @Override
    public void set(ServiceSelection ss) {
        super.set(ss);
        bindShop(ss.getShop());
        // The list size picks the layout: 0 hides priceRow and leaves the container empty, 1
        // builds the subtotal block, 2 or more build one ServicePriceView per service.
        List<ServiceItem> services = (ArrayList<ServiceItem>) ss.getServices();
        int size = services.size();

        if (size == 0) {
            priceRow.setVisibility(GONE);
        } else {
            priceRow.setVisibility(VISIBLE);
        }

        serviceContainer.setVisibility(VISIBLE);
        // Clearing before adding stops repeated set calls from stacking rows.
        serviceContainer.removeAllViews();
        if (size > 1) {
            //多项目
            for (ServiceItem service : services) {
                // Each row shows only that service's own name and price; no discount or subtotal
                // is drawn in this branch.
                ServicePriceView view = new ServicePriceView(getContext());
                view.set(service);
                serviceContainer.addView(view);
            }
        } else if (size == 1) {
            //单项目
            ServiceItem service = services.get(0);

            // Inflated without a parent and then added, so the container gives it default layout
            // params rather than the ones declared on the layout's root.
            View view = View.inflate(getContext(), R.layout.appoint_sub_total, null);
            serviceContainer.addView(view);
            View line = view.findViewById(R.id.appoint_product_line);
            line.setVisibility(VISIBLE);
            View view2 = view.findViewById(R.id.appoint_product_view_line);
            view2.setVisibility(VISIBLE);
            TextView tvPackageTotal = ViewFinder.find(view, R.id.service_package_total);
            TextView tvActualPrice = ViewFinder.find(view, R.id.service_package_discount_price);
            TextView tvOriginalPrice = ViewFinder.find(view, R.id.service_package_original_price);
            // 设置中划线
            tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            TextView tvProductName = ViewFinder.find(view, R.id.appoint_product_name);
            TextView tvProductPrice = ViewFinder.find(view, R.id.appoint_product_price);
            TextView tvPromo = ViewFinder.find(view, R.id.service_package_promo_tv);

            // The label reads "subtotal"; in this single-service case the subtotal and the product
            // row show the same price.
            tvPackageTotal.setText("小计");
            tvProductName.setText(service.getName());


            // The item decides the prices. A ServicePackage supplies its PriceInfo, and a bare
            // PriceInfo is used directly. Any other type fills only the name and leaves the price
            // views as the layout defines them.
            Object item = ss.getItem();
            if (item instanceof ServicePackage) {
                ServicePackage bp = (ServicePackage) item;
                PriceInfo info = bp.getPriceInfo();

                // The price is turned into a string before formatting, while the original price is
                // passed to the formatter unchanged and gets a yuan sign prefix.
                tvActualPrice.setText(PriceFormatter.format("" + info.getPrice()));
                tvProductPrice.setText(PriceFormatter.format("" + info.getPrice()));
                tvOriginalPrice.setText("¥ " + PriceFormatter.format(info.getOriginalPrice()));

                // A discount of 10 or more hides the promo label. A lower value, for example 8.5,
                // is shown through the discount_parameter string.
                if (PriceFormatter.toFloat(info.getDiscount()) >= 10.0F) {
                    tvPromo.setVisibility(View.GONE);
                } else {
                    tvPromo.setText(getResources().getString(R.string.discount_parameter, info.getDiscount()));
                    tvPromo.setVisibility(View.VISIBLE);
                }
            } else if (item instanceof PriceInfo) {
                // Same pricing and promo rules as the package branch, read straight from the
                // PriceInfo.
                PriceInfo info = (PriceInfo) item;

                tvActualPrice.setText(PriceFormatter.format("" + info.getPrice()));
                tvProductPrice.setText(PriceFormatter.format("" + info.getPrice()));
                tvOriginalPrice.setText("¥ " + PriceFormatter.format(info.getOriginalPrice()));

                if (PriceFormatter.toFloat(info.getDiscount()) >= 10.0F) {
                    tvPromo.setVisibility(View.GONE);
                } else {
                    tvPromo.setText(getResources().getString(R.string.discount_parameter, info.getDiscount()));
                    tvPromo.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * A null shop hides the whole shop block and returns before any other view is touched.
     * Otherwise the block is shown and the portrait, name and tag icons are refilled.
     */
    public void bindShop(Shop shop) {
        if (shop == null) {
            shopContainer.setVisibility(GONE);
            return;
        }
        shopContainer.setVisibility(VISIBLE);
        // The portrait URL asks for a square 60dp image converted to pixels for this screen. The
        // default icon shows while it loads and if it fails.
        int size = DensityUtil.dip2px(getContext(), 60.0F);
        String avatar = ImageUrlBuilder.build(shop.getPortrait(), size, size);
        ImageLoader.with(getContext()).load(avatar).centerCrop().dontAnimate().placeholder(R.drawable.ic_default_icon).error(R.drawable.ic_default_icon).centerCrop().build(getContext()).into(shopPortrait);

        shopName.setText(shop.getName());

        List<DiscountTag> icons = shop.getTags();
        // Old tag views are removed first, so binding again does not duplicate tags.
        shopIconLayout.removeAllViews();
        // Each tag view is 14dp tall and as wide as its content.
        int h = DensityUtil.dip2px(getContext(), 14.0F);
        for (DiscountTag icon : icons) {
            DiscountTagsView v = new DiscountTagsView(getContext());
            v.set(icon);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h);
            v.setLayoutParams(lp);
            shopIconLayout.addView(v);
        }
    }
}
