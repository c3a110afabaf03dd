/*
 * Shows a list of beauticians for the user to pick one, filtered by values from the launching
 * intent. `initPhotoHelper` reads the beautician id, shop id, type and filter name and value, and
 * creates the list presenter. `loadFirstPage` passes these to the presenter along with the base
 * class's paging values. Load-more is off, so only the first page is requested, and swipe refresh
 * reloads it. Each row is inflated in `createItemHolder` and filled in `bindItem` from the
 * `BeauticianSummary` stored in its tag. Tapping the select area returns the choice to the caller
 * as `RESULT_OK` and closes the screen. Tapping the rear area opens the detail page with booking
 * disabled.
 */
package com.dalvavio.customer.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.customer.ui.activity.beautician.BeauticianDetailActivity;
import com.dalvavio.customer.ui.widget.discover.StarLayoutView;
import com.dalvavio.support.presenter.impl.BeauticianListPresenter2;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.IntentKeys;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.BeauticianSummary;

import java.text.DecimalFormat;

public class SelectBeauticianActivity extends CustomerBaseActivity {

    /**
     * Request code for callers that start this screen for a result and read back the id, name and
     * image extras.
     */
    public static final int REQUEST_CODE_SELECT_BEAUTICIAN = 1232;
    private BeauticianListPresenter2 listPresenter;
    private int imageSize;
    private String filterName = null;
    private String filterValue = null;
    /**
     * The three ids default to -1 when the extras are missing and are passed to the presenter
     * unchanged.
     */
    int beauticianId;
    int shopId;
    int selectType;

    @Override
    public RecyclerViewHolder createItemHolder(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.adapter_discover_search_beautician_item, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    protected void onTopBarAttached(FrameLayout view) {
        super.onTopBarAttached(view);
        view.setBackgroundResource(R.color.theme_gray);
        View recyclerView = ViewUtils.findView(view, R.id.recycle_view);
        if (recyclerView != null) {
            recyclerView.setBackgroundResource(R.color.theme_gray);
        }
    }

    @Override
    public boolean usesSwipeRefresh() {
        return true;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder itemHolder, int position) {
        super.bindItem(itemHolder, position);
        // The row's data comes from the view tag under `R.id.data`. It must be a non-null
        // `BeauticianSummary`, since the code below dereferences it without checks.
        final BeauticianSummary beautician = (BeauticianSummary) itemHolder.itemView.getTag(R.id.data);

        TextView nameTextView = (TextView) ViewUtils.findView(itemHolder.itemView, R.id.beautician_name_tv);
        TextView numTextView = (TextView) ViewUtils.findView(itemHolder.itemView, R.id.service_num_tv);
        ImageView headerImageView = (ImageView) ViewUtils.findView(itemHolder.itemView, R.id.pic_iv);
        TextView distanceTextView = (TextView) ViewUtils.findView(itemHolder.itemView, R.id.km_tv);
        TextView nameShopView = (TextView) ViewUtils.findView(itemHolder.itemView, R.id.tv_shop_name);
        StarLayoutView starSlView = (StarLayoutView) ViewUtils.findView(itemHolder.itemView, R.id.star_sl);

        TextView score = (TextView) ViewUtils.findView(itemHolder.itemView, R.id.score);
        Float score1 = beautician.getAvgPoint();
        // A missing average leaves the score blank. Otherwise it is first formatted with "##0.00",
        // so 4.5 becomes "4.50", and then passed through `NumberUtils.format`.
        if (score1 == null) {
            score.setText("");
        } else {
            score.setText(NumberUtils.format(new DecimalFormat("##0.00").format(score1)));
        }

        RelativeLayout beautician_behind = (RelativeLayout) ViewUtils.findView(itemHolder.itemView, R.id.adapter_beautician_behind);
        // Visibility is reset on every bind because row views are recycled.
        beautician_behind.setVisibility(View.VISIBLE);
        // Listeners are recreated on each bind so they capture this row's `beautician`, not the
        // one a recycled view showed before.
        beautician_behind.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Bundle bundle = new Bundle();
                bundle.putInt("id", beautician.getId());
                bundle.putBoolean("can_appoint", false);
                IntentUtils.startActivity(activity, BeauticianDetailActivity.class, bundle);
            }
        });

        RelativeLayout selectRL = (RelativeLayout) ViewUtils.findView(itemHolder.itemView, R.id.beautician_item_select);
        selectRL.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                int beauticianID = beautician.getId();
                String beauticianName = beautician.getName();
                // The caller receives the id, name and avatar URL; `setResult` comes before
                // `finish` so the result is delivered.
                Intent data = new Intent();
                data.putExtra("id", beauticianID);
                data.putExtra("name", beauticianName);
                data.putExtra("image", beautician.getAvatar());
                setResult(RESULT_OK, data);
                finish();
            }
        });

        nameShopView.setText(beautician.getShopName());
        nameTextView.setText(beautician.getName());
        numTextView.setText(beautician.getServiceCount() + "次服务");
        // The distance text is always set below, but it is visible only while GPS is enabled.
        if (MNJApplication.isGPSEnabled()) {
            distanceTextView.setVisibility(View.VISIBLE);
        } else {
            distanceTextView.setVisibility(View.GONE);
        }

        // `imageSize` is computed once in `initPhotoHelper` as 50dp in pixels, and the avatar is
        // requested at that size on both sides.
        String imageUrl = ImageUrlUtils.getResizedUrl(beautician.getAvatar(), imageSize, imageSize);

        ImageLoader.with(getContext())
                .load(imageUrl)
                .centerCrop()
                .crossFade()
                .placeholder(R.drawable.ic_default_icon)
                .error(R.drawable.ic_default_icon)
                .centerCrop()
                .build(getContext())
                .into(headerImageView);

        // The distance is converted to an int before it is formatted for display.
        distanceTextView.setText(DateUtils.formatDistance(NumberUtils.toInt(beautician.getDistance())));
        starSlView.set(beautician.getStarLevel());
    }

    @Override
    protected void initViews() {
        setTopBarCenterText("选择美容师");
    }

    @Override
    protected void initPhotoHelper() {
        super.initPhotoHelper();
        listPresenter = new BeauticianListPresenter2(this);
        // `getContext` must be ready here, since `imageSize` depends on the display density.
        imageSize = DensityUtils.dp2px(getContext(), 50);

        beauticianId = getIntent().getIntExtra("id", -1);
        shopId = getIntent().getIntExtra("shop_id", -1);
        selectType = getIntent().getIntExtra("type", -1);

        filterName = getIntent().getStringExtra(IntentKeys.FILTER_NAME);
        filterValue = getIntent().getStringExtra(IntentKeys.FILTER_VALUE);
    }

    @Override
    public void loadFirstPage() {
        super.loadFirstPage();
        // The base step runs first, then beauticians are requested with the stored filters and the
        // current `pageSize` and `pageIndex`.
        listPresenter.loadBeauticians(beauticianId, shopId, filterName, filterValue, selectType, pageSize, pageIndex);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Paging is off, so only the first page is ever loaded.
        return false;
    }
}
