package com.dalvavio.customer.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.customer.ui.activity.beautician.BeauticianDetailActivity;
import com.dalvavio.customer.ui.widget.discover.StarLayoutView;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.presenter.impl.ServicePackageRequest;
import com.dalvavio.support.ui.recycler.ItemViewHolder;
import com.dalvavio.support.utils.DensityUtil;
import com.dalvavio.support.utils.DistanceUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlBuilder;
import com.dalvavio.support.utils.Navigator;
import com.dalvavio.support.utils.ViewFinder;

import io.swagger.client.model.Beautician;
import io.swagger.client.model.Reward;

import java.util.List;

/**
 * 门店美容师
 */

public class StoreBeauticianListActivity extends CustomerBaseActivity {

    private ServicePackageRequest beauticianPresenter;
    private int shopId;
    private int avatarSize;

    @Override
    protected void initContent() {
        Intent intent = getIntent();
        // A missing shop_id yields -1, which is passed unchanged to getShopBeauticians.
        shopId = intent.getIntExtra("shop_id", -1);
    }

    @Override
    protected String getPageName() {
        return "shop_beautician_list";
    }

    @Override
    protected void initViews() {
        setTitleText("美容师");
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the item root's XML layout params are not applied.
        View view = mInflater
                .inflate(R.layout.adapter_discover_search_beautician_item, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item comes from the R.id.data tag, so it must be set before binding. It is final
        // because the click listener captures it.
        final Beautician beautician = (Beautician) holder.itemView.getTag(R.id.data);
        ImageView pic = (ImageView) ViewFinder.find(holder.itemView, R.id.pic_iv);
        TextView name = (TextView) ViewFinder.find(holder.itemView, R.id.beautician_name_tv);
        StarLayoutView ratingBar = (StarLayoutView) ViewFinder.find(holder.itemView, R.id.star_sl);
        TextView service_num = (TextView) ViewFinder.find(holder.itemView, R.id.service_num_tv);
        LinearLayout flag_ll = (LinearLayout) ViewFinder.find(holder.itemView, R.id.flag_ll);
        TextView km = (TextView) ViewFinder.find(holder.itemView, R.id.km_tv);

        name.setText(beautician.getName());
        // A zero service count hides the count label.
        if (beautician.getServiceCount() == 0) {
            service_num.setVisibility(View.GONE);
        } else {
            service_num.setText(beautician.getServiceCount() + "次服务");
        }
        km.setText(DistanceUtils.format(beautician.getDistance()));
        ratingBar.set(beautician.getStar());

        // The avatar is requested as a square of avatarSize, which initData sets from 50dp before
        // any binding.
        com.dalvavio.support.utils.ImageLoader.with(getContext()).a(ImageUrlBuilder.resize(beautician.getAvatar(), avatarSize, avatarSize)).b().d().a(R.drawable.ic_default_icon).b(R.drawable.ic_default_icon).b().a(getContext()).a(pic);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", beautician.getId());
                Navigator.startActivity(activity, BeauticianDetailActivity.class, bundle);
            }
        });

        List<Reward> rewardList = beautician.getTags();
        // The holder is reused, so old tag icons are removed before new ones are added. getTags()
        // must not be null, or the loop throws.
        flag_ll.removeAllViews();

        for (Reward o : rewardList) {
            View rewardV = activity.getLayoutInflater().inflate(R.layout.tags_img, null);
            ImageView t = (ImageView) rewardV.findViewById(R.id.tags_imgs);
            com.dalvavio.support.utils.ImageLoader.with(activity).a(ImageUrlBuilder.build(o.getIcon())).a(t);
            flag_ll.addView(rewardV);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        beauticianPresenter = new ServicePackageRequest(this);
        avatarSize = DensityUtil.dip2px(getContext(), 50);
    }

    @Override
    public void onRefresh() {
        // Refresh and load-more send the same request. The inherited page and pageSize values
        // decide which page comes back.
        beauticianPresenter.getShopBeauticians(shopId, MNJBaseApplication.getLongitude(), MNJBaseApplication.getLatitude(), page, pageSize);
    }

    @Override
    public void onLoadMore() {
        beauticianPresenter.getShopBeauticians(shopId, MNJBaseApplication.getLongitude(), MNJBaseApplication.getLatitude(), page, pageSize);
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }
}
