/*
 * Lists one shop's beauticians in a paged, refreshable list whose paging comes from
 * CustomerBaseActivity. initLayout reads the shop id, and initData creates the DataLoader and the
 * avatar size. Both page loads ask the loader for that shop's beauticians, passing the app's
 * current longitude and latitude. createItemHolder inflates a row, and bindItem fills it from the
 * BeauticianSummary stored on the row and makes a tap open the beautician detail screen.
 */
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
import com.dalvavio.support.presenter.impl.DataLoader;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.BeauticianInfo;
import io.swagger.client.model.BeauticianSummary;

import java.util.List;

/**
 * 门店美容师
 */

public class StoreBeauticianListActivity extends CustomerBaseActivity {

    /**
     * Created in initData and used by loadFirstPage and loadNextPage, so those calls depend on
     * initData having run first.
     */
    private DataLoader beauticianPresenter;
    private int shopId;
    /**
     * The value DensityUtils.dp2px returns for 50; it is used as both the width and the height in
     * the resized avatar URL.
     */
    private int avatarSize;

    @Override
    protected void initLayout() {
        Intent intent = getIntent();
        // A missing shop_id yields -1, which is passed unchanged to loadShopBeauticians.
        shopId = intent.getIntExtra("shop_id", -1);
    }

    @Override
    protected String getPageName() {
        return "shop_beautician_list";
    }

    @Override
    protected void initViews() {
        setTopBarCenterText("美容师");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public RecyclerViewHolder createItemHolder(ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater
                .inflate(R.layout.adapter_discover_search_beautician_item, null);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // The row's data comes from its R.id.data tag, not from position. That tag must already
        // hold a BeauticianSummary, or the cast fails or beautician is null.
        final BeauticianSummary beautician = (BeauticianSummary) holder.itemView.getTag(R.id.data);
        ImageView pic = (ImageView) ViewUtils.findView(holder.itemView, R.id.pic_iv);
        TextView name = (TextView) ViewUtils.findView(holder.itemView, R.id.beautician_name_tv);
        StarLayoutView ratingBar = (StarLayoutView) ViewUtils.findView(holder.itemView, R.id.star_sl);
        TextView service_num = (TextView) ViewUtils.findView(holder.itemView, R.id.service_num_tv);
        LinearLayout flag_ll = (LinearLayout) ViewUtils.findView(holder.itemView, R.id.flag_ll);
        TextView km = (TextView) ViewUtils.findView(holder.itemView, R.id.km_tv);

        name.setText(beautician.getName());
        // A count of 0 hides the label; any other count shows the number plus the suffix, e.g. 12
        // shows "12次服务".
        if (beautician.getServiceCount() == 0) {
            service_num.setVisibility(View.GONE);
        } else {
            service_num.setVisibility(View.VISIBLE);
            service_num.setText(beautician.getServiceCount() + "次服务");
        }
        // The distance is turned into an int by NumberUtils.toInt before DateUtils.formatDistance
        // builds the shown text.
        km.setText(DateUtils.formatDistance(NumberUtils.toInt(beautician.getDistance())));
        ratingBar.set(beautician.getStarLevel());

        // Requests the avatar resized to avatarSize by avatarSize, with the default icon as
        // placeholder and error image.
        com.dalvavio.support.utils.ImageLoader.with(getContext()).load(ImageUrlUtils.getResizedUrl(beautician.getAvatar(), avatarSize, avatarSize)).centerCrop().crossFade().placeholder(R.drawable.ic_default_icon).error(R.drawable.ic_default_icon).centerCrop().build(getContext()).into(pic);
        // A new listener is set on each bind and replaces the one from the row's earlier data, so
        // a reused row opens the beautician it now shows. The detail screen gets the id under the
        // key "id".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", beautician.getId());
                IntentUtils.startActivity(activity, BeauticianDetailActivity.class, bundle);
            }
        });

        List<BeauticianInfo> rewardList = beautician.getFacets();
        // The holder is reused, so old tag icons are removed before new ones are added. getFacets()
        // must not be null, or the loop throws.
        flag_ll.removeAllViews();

        for (BeauticianInfo o : rewardList) {
            // Adds one tag view per facet, each loading the facet icon from its original-size URL.
            View rewardV = activity.getLayoutInflater().inflate(R.layout.tags_img, null);
            ImageView t = (ImageView) rewardV.findViewById(R.id.tags_imgs);
            com.dalvavio.support.utils.ImageLoader.with(activity).load(ImageUrlUtils.getOriginalUrl(o.getIconUrl())).into(t);
            flag_ll.addView(rewardV);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        beauticianPresenter = new DataLoader(this);
        // Must be set before rows bind, since bindItem reads it to build the avatar URL.
        avatarSize = DensityUtils.dp2px(getContext(), 50);
    }

    @Override
    public void loadFirstPage() {
        // Refresh and load-more send the same request. The inherited pageIndex and pageSize values
        // decide which page comes back.
        beauticianPresenter.loadShopBeauticians(shopId, null, null, MNJBaseApplication.getLongitude(), MNJBaseApplication.getLatitude(), pageSize, pageIndex);
    }

    @Override
    public void loadNextPage() {
        beauticianPresenter.loadShopBeauticians(shopId, null, null, MNJBaseApplication.getLongitude(), MNJBaseApplication.getLatitude(), pageSize, pageIndex);
    }

    @Override
    public boolean usesSwipeRefresh() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }
}
