/*
 * Shows a paged, pull-to-refresh list of one shop's services, with the shop taken from the
 * "shop_id" intent extra. initData must run before any load, because it creates the presenter and
 * reads the shop id. loadFirstPage and loadNextPage ask the presenter for services near the
 * current location, using the inherited pageSize and pageIndex. bindItem fills each row from the
 * ServiceItem stored on the row view, and a tap on the row opens ServiceDetailActivity.
 */
package com.dalvavio.customer.store;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.customer.ui.activity.service.ServiceDetailActivity;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.presenter.impl.ShopServicePresenter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.ServiceItem;

public class StoreServiceListActivity extends CustomerBaseActivity {

    /**
     * Created in initData; both load methods call it, so they depend on initData having run first.
     */
    private ShopServicePresenter presenter;

    private int shopId;
    private int imageSize;

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    public boolean usesSwipeRefresh() {
        return true;
    }

    @Override
    protected String getPageName() {
        return "shop_service_list";
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new ShopServicePresenter(this);
        // Falls back to 0 when the intent carries no "shop_id" extra.
        shopId = getIntent().getIntExtra("shop_id", 0);
        // 60dp converted to pixels once, then used as both width and height of the resized image
        // request in bindItem.
        imageSize = DensityUtils.dp2px(activity, 60.0F);
    }

    @Override
    protected void initViews() {
        setTopBarCenterText("全部服务");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public RecyclerViewHolder createItemHolder(ViewGroup parent) {
        View convertView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.adapter_server_package, null);
        return new RecyclerViewHolder(convertView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder,
                                 int position) {
        // The row's data comes from the view tag R.id.data, not from position, so the tag must
        // already hold a ServiceItem when bindItem runs.
        final ServiceItem service = (ServiceItem) holder.itemView.getTag(R.id.data);
        ((TextView) ViewUtils.findView(holder.itemView, R.id.service_name_tv)).setText(service.getName());
        ((TextView) ViewUtils.findView(holder.itemView, R.id.service_desc_tv)).setText(service.getDescription());
        ((TextView) ViewUtils.findView(holder.itemView, R.id.time_tv)).setText(service.getDuration() + "分钟");
        ((TextView) ViewUtils.findView(holder.itemView, R.id.discount_price)).setText(NumberUtils.formatAmount("" + service.getSaleCost()));
        ((TextView) ViewUtils.findView(holder.itemView, R.id.km_tv)).setText(DateUtils.formatDistance(NumberUtils.toInt(service.getDistance())));
        final TextView originalPriceTv = (TextView) ViewUtils.findView(holder.itemView, R.id.original_price);
        // The list price gets a "¥" prefix; the sale price on the line before is formatted without
        // one.
        originalPriceTv.setText("¥" + NumberUtils.formatAmount("" + service.getCost()));
        // OR-ing in the strike-through flag keeps the paint's other flags; it is set on every
        // bind, so recycled rows always show the list price struck out.
        originalPriceTv.getPaint().setFlags(originalPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A new listener is set on each bind, so a recycled row opens the service it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", service.getId());
                IntentUtils.startActivity(activity, ServiceDetailActivity.class, bundle);
            }
        });
        final ImageView serviceImageIv = (ImageView) ViewUtils.findView(holder.itemView, R.id.service_image_iv);
        // Square size in pixels, e.g. 60dp at density 2.0 gives 120×120.
        String imageUrl = ImageUrlUtils.getResizedUrl(service.getImgId(), imageSize, imageSize);
        // The default icon shows both while the image loads and if loading fails.
        ImageLoader.with(activity).load(imageUrl).centerCrop().placeholder(R.drawable.ic_default_icon).error(R.drawable.ic_default_icon).into(serviceImageIv);
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void loadFirstPage() {
        // Longitude is passed before latitude in this call.
        presenter.getShopServices(shopId, MNJBaseApplication.getLongitude(), MNJBaseApplication.getLatitude(), pageSize,
                pageIndex);
    }

    @Override
    public void loadNextPage() {
        // Same arguments as loadFirstPage; which page comes back depends only on the value the
        // inherited pageIndex holds at the time of the call.
        presenter.getShopServices(shopId, MNJBaseApplication.getLongitude(), MNJBaseApplication.getLatitude(), pageSize,
                pageIndex);
    }

}
