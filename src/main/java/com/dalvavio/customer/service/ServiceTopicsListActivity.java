/*
 * Builds the rows of a paged service list. initData prepares the presenter and the thumbnail size,
 * and createItemHolder inflates each row from a custom item layout. bindItem fills the row from
 * the DiscoverEntry stored on it and wires the tap to the detail screen.
 */
package com.dalvavio.customer.service;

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
import com.dalvavio.support.presenter.impl.BeauticianListPresenter2;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.DiscoverEntry;

/**
 * A pull-to-refresh, paged list of services, one DiscoverEntry per row (image, name, description,
 * price, shop). Subclasses send the requests through servicePresenter and turn the answers into
 * rows in transformData. Tapping a row opens the service's details.
 */
public class ServiceTopicsListActivity extends CustomerBaseActivity {
    protected BeauticianListPresenter2 servicePresenter;
    /**
     * Thumbnail edge in pixels, 60dp converted for this screen's density; the resized image URL is
     * built for a square of this size.
     */
    private int imageSize;

    @Override
    protected void initData() {
        super.initData();
        servicePresenter = new BeauticianListPresenter2(this);
        imageSize = DensityUtils.dp2px(activity, 60.0F);
    }

    @Override
    public boolean usesSwipeRefresh() {
        return true;
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    public RecyclerViewHolder createItemHolder(ViewGroup parent) {
        return new RecyclerViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_server_package, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // The entry is read from the row's tag under R.id.data, not looked up by position, so the
        // row must already carry its DiscoverEntry when bindItem runs.
        final DiscoverEntry entry = (DiscoverEntry) holder.itemView.getTag(R.id.data);
        ((TextView) ViewUtils.findView(holder.itemView, R.id.service_name_tv)).setText(entry.getName());
        ((TextView) ViewUtils.findView(holder.itemView, R.id.service_desc_tv)).setText(entry.getDescription());
        ((TextView) ViewUtils.findView(holder.itemView, R.id.discount_price)).setText("¥" + NumberUtils.formatAmount("" + entry.getPrice()));
        ((TextView) ViewUtils.findView(holder.itemView, R.id.shop_name_tv)).setText(entry.getShopName());
        // The picture is centre-cropped into the square, with the default icon shown while it
        // loads and if it fails.
        ImageLoader.with(activity).load(ImageUrlUtils.getResizedUrl(entry.getImageUrl(), imageSize, imageSize)).centerCrop()
                .placeholder(R.drawable.ic_default_icon).error(R.drawable.ic_default_icon)
                .into((ImageView) ViewUtils.findView(holder.itemView, R.id.service_image_iv));
        // The listener is set on every bind, replacing the one a recycled row had, so a tap opens
        // the entry the row now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The detail screen gets the id as an int under "id", converted from the entry's
                // id by NumberUtils.toInt.
                bundle.putInt("id", NumberUtils.toInt(entry.getId()));
                IntentUtils.startActivity(activity, ServiceDetailActivity.class, bundle);
            }
        });
    }
}
