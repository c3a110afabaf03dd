/*
 * Lists the beauticians of one shop in a paged, refreshable two-column grid, and opens a
 * beautician's detail screen on tap. setupListeners resolves the shop id from the host activity,
 * the intent extras or the intent's data URI. setupData creates the DataLoader. reload and
 * loadMore then pass that id, with the app's stored longitude and latitude, to
 * loadShopBeauticians. Each cell is a BeauticianItemViewShop bound from the item stored on its
 * view.
 */
package com.dalvavio.customer.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.beautician.BeauticianDetailActivity;
import com.dalvavio.customer.ui.activity.service.ServiceDetailActivity;
import com.dalvavio.customer.ui.widget.discover.BeauticianItemViewShop;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.presenter.impl.DataLoader;
import com.dalvavio.support.ui.MnjBaseFragment;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.NumberUtils;

import io.swagger.client.model.BeauticianSummary;
import io.swagger.client.model.ShopSummary;

public class ShopAllBeauticianFragment extends MnjBaseFragment {
    private DataLoader presenter;
    private int shopId;

    @Override
    protected void setupListeners() {
        if (activity instanceof BeauticianDetailActivity) {
            BeauticianDetailActivity activity = (BeauticianDetailActivity) this.activity;
            ShopSummary detail = activity.detail;
            if (detail != null) {
                shopId = detail.getId();
            }
        }
        else if (activity instanceof ServiceDetailActivity) {
            ServiceDetailActivity activity = (ServiceDetailActivity) this.activity;
            ShopSummary shopInfo = activity.shopInfo;
            if (shopInfo != null) {
                shopId = shopInfo.getId();
            }
        } else {
            Bundle extras = getActivity().getIntent().getExtras();
            if (extras != null) {
                shopId = extras.getInt("shop_id");
            }
        }
        // 0 means no id was found yet, so the "id" query parameter of the launching URI is parsed
        // instead. For example, a URI ending in ?id=15 gives shopId 15.
        if (shopId == 0) {
            Uri data = activity.getIntent().getData();
            if (data != null) {
                shopId = NumberUtils.parseInt(data.getQueryParameter("id"));
            }
        }
        getRecyclerView().setLayoutManager(new GridLayoutManager(getContext(), 2));
    }

    @Override
    protected boolean shouldLoadOnCreate() {
        return true;
    }

    @Override
    public RecyclerViewHolder createEmptyHolder(ViewGroup root) {
        BeauticianItemViewShop view = new BeauticianItemViewShop(getContext());
        return new RecyclerViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        super.bindItem(holder, position);
        // The item is read from the R.id.data tag only after the base binding has run. It is final
        // so the click listener below can capture it.
        final BeauticianSummary summary = (BeauticianSummary) holder.itemView.getTag(R.id.data);
        BeauticianItemViewShop view = (BeauticianItemViewShop) holder.itemView;
        view.set(summary);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Opens the tapped beautician's own detail screen, keyed by its id under "id".
                bundle.putInt("id", summary.getId());
                IntentUtils.startActivity(activity, BeauticianDetailActivity.class, bundle);
            }
        });

    }

    @Override
    protected void setupData() {
        super.setupData();
        // The presenter must exist before reload or loadMore run, since both call it without a
        // null check.
        presenter = new DataLoader(this);
    }

    @Override
    public void reload() {
        // reload and loadMore send the identical request. The page fetched depends only on the
        // inherited pageSize and pageIndex at call time.
        presenter.loadShopBeauticians(shopId, null, null,
                MNJBaseApplication.getLongitude(), MNJBaseApplication.getLatitude(), pageSize, pageIndex);
    }

    @Override
    public void loadMore() {
        presenter.loadShopBeauticians(shopId, null, null,
                MNJBaseApplication.getLongitude(), MNJBaseApplication.getLatitude(), pageSize, pageIndex);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean usesSwipeRefresh() {
        return true;
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.ic_no_data;
    }

    @Override
    protected String getEmptyText() {
        return "暂时还没有美容师哦";
    }
}
