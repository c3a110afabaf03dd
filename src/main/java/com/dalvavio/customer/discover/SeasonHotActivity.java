/*
 * Fills the base activity's recycler list with service topics, which a presenter pages through;
 * swipe refresh and load-more are both on. initLayout records the city code once, and
 * initPhotoHelper creates the presenter and the icon size. loadFirstPage and loadNextPage use
 * those fields, so they must run after both hooks. bindItem reads each row's topic from the row
 * view's tag. It shows a banner sized to the screen width and up to three round logos, and sets a
 * click handler that hands the topic's fields to the web view screen in a Bundle.
 */
package com.dalvavio.customer.discover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.CustomerWebViewActivity;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.presenter.impl.BeauticianListPresenter2;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.swagger.client.model.ServiceTopic;

import java.util.List;

import retrofit.RequestOptions;

/**
 * Paged list of service topics for the selected city. Tapping a topic opens its web page.
 */
public class SeasonHotActivity extends CustomerBaseActivity {
    /**
     * Presenter that issues the topic requests; it is null until initPhotoHelper runs.
     */
    private BeauticianListPresenter2 adapter2;
    /**
     * Logo edge in pixels, converted from 30 dp for this screen; it serves as both width and
     * height when logo URLs are resized.
     */
    private int iconSize;
    /**
     * Read once, so a city change after initLayout does not reach the requests made here.
     */
    private int cityCode;
    @Override
    protected void initViews() {
        setTopBarCenterTextRes(R.string.season_hot);
    }

    @Override
    protected void initData() {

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
    protected void initLayout() {
        cityCode = MNJBaseApplication.getSelectCityCode();

    }

    @Override
    protected void initPhotoHelper() {
        super.initPhotoHelper();
        adapter2 = new BeauticianListPresenter2(this);
        iconSize = DensityUtils.dp2px(getContext(), 30f);
    }

    @Override
    protected String getPageName() {
        return "service_topic_list";
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Only forwards the click to the GrowingIO agent; the screen has no click handling of its
        // own.
        VdsAgent.onClick(this, v);
    }

    @Override
    public RecyclerViewHolder createItemHolder(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating without a parent drops the layout_ attributes on the item layout's root, hence
        // the suppressed lint warning.
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.adapter_service_label, null);
        return new RecyclerViewHolder(view);
    }


    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Precondition: the row's tag under R.id.data must already hold this position's
        // ServiceTopic.
        final ServiceTopic serviceTopic = (ServiceTopic) holder.itemView.getTag(R.id.data);
        TextView title = ViewUtils.findView(holder.itemView, R.id.service_title_tv);
        TextView desc = ViewUtils.findView(holder.itemView, R.id.service_desc_tv);
        ImageView bgIcon = ViewUtils.findView(holder.itemView, R.id.bg_iv);
        CircleImageView icon1 = ViewUtils.findView(holder.itemView, R.id.icon_iv1);
        CircleImageView icon2 = ViewUtils.findView(holder.itemView, R.id.icon_iv2);
        CircleImageView icon3 = ViewUtils.findView(holder.itemView, R.id.icon_iv3);
        title.setText(serviceTopic.getTitle());
        desc.setText(serviceTopic.getContent());

        int width = DensityUtils.getScreenWidth(getContext());
        // The banner height is 48 percent of the width. On a 1080 px screen the request is 1080 by
        // 518, since the int cast truncates 518.4.
        int height = (int) (width * 0.48);
        String bgUrl = ImageUrlUtils.getResizedUrl(serviceTopic.getImage(), width, height);
        // The default banner shows while the image loads and also when loading fails.
        Glide.with(getContext())
                .load(bgUrl)
                .placeholder(R.drawable.ic_default_banner)
                .error(R.drawable.ic_default_banner)
                .centerCrop()
                .into(bgIcon);
        // Requires getLogos() to be non-null. The list is raw, so entries are concatenated with ""
        // to form URL strings.
        List icons = serviceTopic.getLogos();
        // Logos appear only when at least three exist; with fewer, all three are hidden rather
        // than showing a partial set.
        if (icons.size() >= 3) {
            // recycled holders may have hidden the icons before
            icon1.setVisibility(View.VISIBLE);
            icon2.setVisibility(View.VISIBLE);
            icon3.setVisibility(View.VISIBLE);
            if (icons.size() > 0) {
                String iconUrl1 = ImageUrlUtils.getResizedUrl("" + icons.get(0), iconSize, iconSize);
                ImageLoader.with(getContext()).load(iconUrl1).centerCrop().dontAnimate().placeholder(R.color.place_img_color).error(R.color.place_img_color).centerCrop().dontAnimate().transform(getContext()).into(icon1);
            }
            if (icons.size() > 1) {
                String iconUrl2 = ImageUrlUtils.getResizedUrl("" + icons.get(1), iconSize, iconSize);
                ImageLoader.with(getContext()).load(iconUrl2).centerCrop().dontAnimate().placeholder(R.color.place_img_color).error(R.color.place_img_color).centerCrop().transform(getContext()).into(icon2);
            }
            if (icons.size() > 2) {
                String iconUrl3 = ImageUrlUtils.getResizedUrl("" + icons.get(2), iconSize, iconSize);
                ImageLoader.with(getContext()).load(iconUrl3).centerCrop().dontAnimate().placeholder(R.color.place_img_color).error(R.color.place_img_color).centerCrop().transform(getContext()).into(icon3);
            }
        } else {
            // GONE rather than INVISIBLE, so the logo row takes no space, and a recycled row loses
            // logos from an earlier topic.
            icon1.setVisibility(View.GONE);
            icon2.setVisibility(View.GONE);
            icon3.setVisibility(View.GONE);
        }

        // A new listener replaces any left by an earlier binding, so a recycled row opens the
        // topic it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Bundle bundle = new Bundle();
                bundle.putString("url",serviceTopic.getUrl());
                // The id passes through NumberUtils.toInt and is then turned back into a string
                // for the extra.
                bundle.putString("id",""+ NumberUtils.toInt(serviceTopic.getId()));
                bundle.putBoolean("set_title",false);
                bundle.putString("title", serviceTopic.getTitle());
                bundle.putString("content", serviceTopic.getContent());
                bundle.putString("image",serviceTopic.getImage());
                // The topic page is a web page: the customer web page screen shows it.
                IntentUtils.startActivity(activity, CustomerWebViewActivity.class,bundle);
            }
        });
    }

    @Override
    public void loadFirstPage() {
        // The request below reads pageSize and pageIndex after super.loadFirstPage returns, so it
        // sees whatever paging state that call leaves.
        super.loadFirstPage();
        // Only the first-page request carries options, with quiet set; loadNextPage calls a
        // separate presenter method without them.
        RequestOptions o = new RequestOptions();
        o.quiet = true;
        adapter2.getServiceTopics(o,cityCode,pageSize,pageIndex);
    }

    @Override
    public void loadNextPage() {
        super.loadNextPage();
        // Uses the city code captured in initLayout, so every page belongs to the same city as the
        // first one.
        adapter2.getMoreServiceTopics(cityCode,pageSize,pageIndex);
    }
}
