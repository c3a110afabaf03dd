/*
 * Shows a ShopItem as a list row. set() binds the image, name, distance, address, star score,
 * service count, business district and discount tags. It also shows a red-dot badge counting the
 * services picked for that shop in the application's shop car. init() inflates the layout, finds
 * the views, reads once whether GPS is enabled and registers a tap that opens the shop's detail
 * screen. Discount tags collapse to 2 and expand through the same arrow toggle as the service row,
 * and the divider line follows whether any tags exist.
 */
package com.dalvavio.customer.ui.widget.discover;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.store.ShopDetailActivity;
import com.dalvavio.customer.ui.activity.service.DiscountTagsView;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.DiscoverEntry;
import io.swagger.client.model.ServiceTag;
import io.swagger.client.model.ShopItem;

import java.util.List;
import java.util.Map;

public class ShopItemView extends FrameLayout {

    private ImageView shopImage;

    private TextView nameView;

    private TextView distanceView;

    private TextView addressView;

    private StarLayoutView starView;

    private TextView serviceNumView;

    private TextView districtView;

    /**
     * Pixel size of the square image request, computed from 60dp before the layout is inflated.
     */
    private int imageSize;

    private ShopItem shopData;

    /**
     * Captured once in init(), so whether the distance shows depends on the GPS state when the row
     * was built, not when it is bound.
     */
    private boolean gpsEnabled;

    private TextView redDotView;

    private View dividerLine;

    public ShopItemView(Context context) {
        super(context);
        init();
    }

    public ShopItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShopItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 默认显示60dp图片
        imageSize = DensityUtils.dp2px(getContext(), 60.0F);
        View view = View.inflate(getContext(), R.layout.adapter_discover_search_beautician_shop_item, this);
        shopImage = (ImageView) ViewUtils.findView(view, R.id.pic_iv);
        nameView = (TextView) ViewUtils.findView(view, R.id.shop_name_tv);
        distanceView = (TextView) ViewUtils.findView(view, R.id.km_tv);
        addressView = (TextView) ViewUtils.findView(view, R.id.address_tv);
        dividerLine = (View) ViewUtils.findView(view, R.id.line);
        districtView = (TextView) ViewUtils.findView(view, R.id.business_district_tv);
        starView = (StarLayoutView) ViewUtils.findView(this, R.id.slv_score);
        serviceNumView = (TextView) ViewUtils.findView(this, R.id.tv_service_num);

        gpsEnabled = MNJApplication.isGPSEnabled();
        setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 跳转到商店主页
                Bundle bundle = new Bundle();
                // Reads shopData at tap time, so set() must have run before any tap; the id goes
                // under "shop_id".
                bundle.putInt("shop_id", shopData.getId());
                IntentUtils.startActivity(getContext(), ShopDetailActivity.class, bundle);
            }
        });

        redDotView = (TextView) ViewUtils.findView(this, R.id.iv_red_dot);
    }

    public void set(ShopItem shop) {
        this.shopData = shop;
        bindImage(shop);

        // 查看是否选择在此商店预约
        Map<Integer, DiscoverEntry> selectedShopServicesMap = MNJApplication
                .getShopCar(NumberUtils.toInt(shop.getId()));
        // No badge when the shop car holds no map, or an empty one, for this shop id.
        if (selectedShopServicesMap == null || selectedShopServicesMap.isEmpty()) {
            redDotView.setVisibility(GONE);
        } else {
            redDotView.setVisibility(VISIBLE);
            int numSum = 0;
            for (Map.Entry<Integer, DiscoverEntry> entry : selectedShopServicesMap.entrySet()) {
                // Each selected service counts at least once: counts of 0 and 3 give a badge of 1
                // + 3 = 4.
                numSum += Math.max(entry.getValue().getCount(), 1);
            }
            redDotView.setText(numSum + "");
        }

        nameView.setText(shop.getName());
        if (gpsEnabled) {
            distanceView.setVisibility(VISIBLE);
            distanceView.setText(DateUtils.formatDistance(shop.getDistance()));
        } else {
            // INVISIBLE rather than GONE, so the row layout keeps the distance's space when GPS is
            // off.
            distanceView.setVisibility(INVISIBLE);
        }
        addressView.setText(shop.getAddress());
        // The score and service count go through NumberUtils.toInt; the count fills the
        // service_num_arg string.
        starView.updateRating(NumberUtils.toInt(shopData.getScore()), true);
        serviceNumView.setText(getResources().getString(R.string.service_num_arg,
                NumberUtils.toInt(shopData.getServiceCount())));
        String tmp = shop.getBusinessDistrict();
        // An empty or null district shows as blank text.
        tmp = TextUtils.isEmpty(tmp) ? "" : tmp;
        districtView.setText(tmp);
        // 设置折扣tag
        bindDiscountTags(shop);
    }

    private void bindImage(ShopItem shop) {
        // Requests a square image of imageSize pixels, with the default icon while loading and on
        // error.
        String url = ImageUrlUtils.getResizedUrl(shop.getImgId(), imageSize, imageSize);
        ImageLoader.with(getContext()).load(url).centerCrop().noFade().placeholder(R.drawable.ic_default_icon).error(R.drawable.ic_default_icon).centerCrop()
                .transform(getContext()).into(shopImage);
    }

    private void bindDiscountTags(ShopItem shop) {
        final List<ServiceTag> tags = shop.getDiscountTags();
        View flagView = ViewUtils.findView(this, R.id.flag_fl);
        if (flagView != null) {
            // Same toggle as the service row: the arrow's tag holds the drawable to show next,
            // starting as the up arrow. If 2 or fewer tags are shown it expands to up to 100,
            // otherwise it collapses to 2. With 4 tags, the first tap shows all 4 with the up
            // arrow, and the second shows 2 with the down arrow.
            flagView.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ImageView arrowIv = (ImageView) ViewUtils.findView(ShopItemView.this, R.id.arrow_iv);
                    int tag = (int) arrowIv.getTag();
                    arrowIv.setImageResource(tag);
                    if (tag == R.drawable.ic_up_arrow) {
                        arrowIv.setTag(R.drawable.ic_down_arrow);
                    } else {
                        arrowIv.setTag(R.drawable.ic_up_arrow);
                    }

                    int maxLine;
                    final LinearLayout linearLayout = (LinearLayout) ViewUtils.findView(ShopItemView.this, R.id.discount_tag_ll);
                    if (linearLayout.getChildCount() <= 2) {
                        maxLine = 100;
                    } else {
                        maxLine = 2;
                    }

                    fillDiscountTags(ShopItemView.this, tags, maxLine);
                }
            });
        }
        TextView numTv = (TextView) ViewUtils.findView(this, R.id.num_tv);
        ImageView arrowIv = (ImageView) ViewUtils.findView(this, R.id.arrow_iv);
        // Resets the toggle on every bind to match the collapsed list filled at the end.
        arrowIv.setTag(R.drawable.ic_up_arrow);
        int size = tags.size();
        numTv.setText(size + "个");
        // The expand control appears only when there are more tags than the 2 shown collapsed.
        if (size > 2) {
            flagView.setVisibility(VISIBLE);
        } else {
            flagView.setVisibility(GONE);
        }

        View discountView = ViewUtils.findView(this, R.id.discount_tag_rl);
        // 优惠Tag
        if (tags.isEmpty()) {
            discountView.setVisibility(GONE);
        } else {
            discountView.setVisibility(VISIBLE);
        }
        // Starts collapsed to at most 2 tags; this call also sets the divider line.
        fillDiscountTags(ShopItemView.this, tags, 2);
    }

    /**
     * Rebuilds the discount list, stopping once maxLine views exist. The check runs after each
     * add, so a non-empty list shows at least one tag. Each tag gets 8dp above and below.
     */
    private void fillDiscountTags(View view, List<ServiceTag> tags, int maxLine) {
        LinearLayout linearLayout = (LinearLayout) ViewUtils.findView(view, R.id.discount_tag_ll);
        if (tags.isEmpty()) {
            // INVISIBLE keeps the divider's space when there are no tags.
            dividerLine.setVisibility(INVISIBLE);
        } else {
            dividerLine.setVisibility(VISIBLE);
        }
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            int topMargin = DensityUtils.dp2px(getContext(), 8.0F);
            for (ServiceTag tag : tags) {
                DiscountTagsView discountTagView = new DiscountTagsView(getContext());
                discountTagView.set(tag);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = topMargin;
                params.bottomMargin = topMargin;
                discountTagView.setLayoutParams(params);
                linearLayout.addView(discountTagView);
                if (linearLayout.getChildCount() >= maxLine) {
                    break;
                }
            }
        }
    }
}
