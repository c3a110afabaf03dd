/*
 * Shows one service item's details, steps and products, and lets the user go on to book it. Three
 * requests for the item id from the "id" extra are sent in initPhotoHelper. Their replies come
 * back to setResultData in any order, and each fills only its own views; the details reply also
 * makes the parent layout visible. The booking button needs the details reply for the shop id, and
 * it passes the item id, the shop id and the card JSON to the booking page.
 */
package com.dalvavio.customer.ui.mine;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.appointment.AppointCardServiceActivity;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.BeauticianListPresenter2;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.NumberUtils;

import io.swagger.client.model.ServiceDetail;

import java.util.List;

/**
 * 门店服务项目详情页
 */

public class StoreServiceDetailsActivity extends CustomerBaseActivity {

    private TextView stepsView;
    private TextView productsView;
    private List<String> steps;
    private List<String> products;
    /**
     * Null until the details reply arrives; onClick checks it before booking.
     */
    private ServiceDetail detail;
    private TextView timeView;
    private TextView descView;
    private TextView productNameView;
    private TextView onlinePriceView;
    private TextView offlinePriceView;
    private Button appointButton;
    private String javaBean;
    private int itemId;
    private BeauticianListPresenter2 itemPresenter;
    private ImageView productPicView;
    private RelativeLayout parentLayout;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_store_service_details);
        itemPresenter = new BeauticianListPresenter2(this);
        // A missing "id" extra gives 0, and all three requests are still sent for that id.
        itemId = getIntent().getIntExtra("id", 0);
        // The list hands the card on as a parcelable; the booking page reads it as JSON.
        javaBean = JsonUtil.toJson(getIntent().getParcelableExtra("java_bean"));
    }

    @Override
    protected void initViews() {
        this.setTopBarCenterText("服务详情");
        productPicView = findViewCompat(R.id.product_pic);
        productNameView = findViewCompat(R.id.product_name);
        parentLayout = findViewCompat(R.id.parentrl);
        stepsView = findViewCompat(R.id.tv_service_step);
        productsView = findViewCompat(R.id.tv_service_product);
        onlinePriceView = findViewCompat(R.id.tv_service_online_price);
        offlinePriceView = findViewCompat(R.id.tv_service_offline_price);
        timeView = findViewCompat(R.id.tv_time);
        descView = findViewCompat(R.id.tv_service_desc);
        appointButton = findViewCompat(R.id.btn_appoint);
        appointButton.setOnClickListener(this);

    }

    @Override
    protected void initPhotoHelper() {
        // The three requests do not depend on each other, so their replies may arrive in any
        // order.
        itemPresenter.loadItemDetails(itemId);
        itemPresenter.loadItemSteps(itemId);
        itemPresenter.loadItemProducts(itemId);
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    public void setResultData(final String resultType, Object data) {
        // A null reply is ignored for every request type, leaving that request's views as they
        // were.
        if (data != null) {
            if (Constants.Item_Api.getItemDetailsForCustomer.toString().equalsIgnoreCase(resultType)) {
                detail = (ServiceDetail) data;
                parentLayout.setVisibility(View.VISIBLE);
                List<String> pics = detail.getPictures();
                // The picture is loaded only when there is at least one picture; the other detail
                // fields are always filled.
                if (pics.size() != 0) {
                    // The view's current size is used for the resized URL; before layout, Android
                    // reports 0 for both.
                    int width = productPicView.getWidth();
                    int height = productPicView.getHeight();
                    // Concatenating with "" turns the first entry into a String, so a null entry
                    // becomes the text "null".
                    String url = ImageUrlUtils.getResizedUrl(""+pics.get(0), width, height);
                    ImageLoader.with(getContext()).load(url).dontAnimate().centerCrop().placeholder(R.drawable.discover_banner_bg).error(R.drawable.discover_banner_bg)
                            .dontAnimate().transform(getContext()).into(productPicView);
                }
                    timeView.setText(getStringFormat(R.string.minute_parameter, detail.getDuration()));
                    productNameView.setText(detail.getName());
                    onlinePriceView.setText(NumberUtils.formatPrice(detail.getOnlinePrice().toString()));
                    // OR-ing STRIKE_THRU_TEXT_FLAG into the current paint flags adds the
                    // strike-through and keeps the other flags.
                    offlinePriceView.getPaint().setFlags(offlinePriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // The yuan prefix is joined before formatPrice here, while the online price is
                    // formatted bare.
                    offlinePriceView.setText(NumberUtils.formatPrice(getStringRes(R.string.yuan) + detail.getOfflinePrice()));
                    descView.setText(detail.getDescription() + "\n");
            } else if (resultType.equalsIgnoreCase(Constants.Item_Api.getItemSteps.toString())) {
                steps = (List<String>) data;
                if (steps.size() != 0) {
                    StringBuffer sb = new StringBuffer();
                    int index = 0;
                    for (String step : steps) {
                        // Numbering starts at 1 because index is pre-incremented: ["wash", "dry"]
                        // gives "1.wash\n2.dry\n". An empty list leaves the view's text unchanged.
                        sb.append(++index + "." + step + "\n");
                    }
                    stepsView.setText(sb.toString());
                }
            } else if (resultType.equalsIgnoreCase(Constants.Item_Api.getItemProducts.toString())) {
                products = (List<String>) data;
                if (products.size() != 0) {
                    StringBuffer sb = new StringBuffer();
                    int index = 0;
                    for (String product : products) {
                        // Same numbering as the steps list, written to the products view.
                        sb.append(++index + "." + product + "\n");
                    }
                    productsView.setText(sb.toString());
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_appoint:
                Bundle b = new Bundle();
                b.putInt("item_id", itemId);
                b.putInt("type",0);
                // The press is ignored until detail has arrived, since the shop id comes
                // from it. This page closes after starting the booking page.
                if (detail == null) {
                    break;
                }
                // The shop reached through getShop must be non-null for the page to open.
                b.putInt("shop_id", detail.getShop().getId());
                b.putString("java_bean", javaBean);
                IntentUtils.startActivityWithExtras(this, AppointCardServiceActivity.class, b);
                finish();
                break;
        }

    }
}
