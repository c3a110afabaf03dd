/*
 * Builds an auto-scrolling banner header with a row of indicator dots. onFinishInflate connects
 * the pager and its adapter to a RecyclerView of dots. The pager reads the banners list, the dot
 * adapter holds the same items, and the shared currentPage field decides which dot is highlighted.
 * set replaces the data for both, and attach and detach start and stop auto-scrolling. A tap on a
 * banner opens login, a custom-scheme deep link or the in-app web view.
 */
package com.dalvavio.customer.ui.widget.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.CustomerWebViewActivity;
import com.dalvavio.customer.ui.login.LoginActivity;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.ui.widget.AutoScrollViewPager;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.NumberUtils;

import io.swagger.client.model.DiscoverActivity;

import java.util.ArrayList;

public class DiscoverTopBarView extends FrameLayout {

    private AutoScrollViewPager bannerPager;
    private RecyclerView indicatorList;
    private BannerPagerAdapter bannerAdapter;
    private RecyclerAdapter indicatorAdapter;
    /**
     * Selected page index; written in onPageSelected and read by the dot adapter's onBindItem.
     */
    private int currentPage = 0;
    /**
     * After set this holds the caller's list itself, which BannerPagerAdapter reads directly.
     */
    private ArrayList<DiscoverActivity> banners = new ArrayList();

    public DiscoverTopBarView(Context context) {
        super(context);
    }

    public DiscoverTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverTopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            bannerPager = (AutoScrollViewPager) findViewById(R.id.view_pager);
            bannerPager.installDefaultInterceptor();
            bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The index must be stored before notifying, so the rebind highlights the
                    // newly selected dot.
                    currentPage = position;
                    indicatorAdapter.notifyDataSetChanged();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            bannerAdapter = new BannerPagerAdapter();
            bannerPager.setAdapter(bannerAdapter);

            indicatorList = (RecyclerView) findViewById(R.id.recyclerView);
            indicatorAdapter = new RecyclerAdapter() {

                @Override
                public RecyclerViewHolder onCreateItemHolder(ViewGroup parent) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_view, parent, false);
                    // 3dp padding around each dot, converted to pixels.
                    int padding = DensityUtils.dp2px(getContext(), 3);
                    view.setPadding(padding, padding, padding, padding);
                    return new RecyclerViewHolder(view);
                }

                @Override
                public void onBindItem(RecyclerView.ViewHolder holder, int position) {
                    ImageView imageView = (ImageView) holder.itemView;
                    // Only the dot at currentPage gets the solid white circle; all others get the
                    // white80 variant.
                    if (position == currentPage) {
                        imageView.setImageResource(R.drawable.shape_circle_white);
                    } else {
                        imageView.setImageResource(R.drawable.shape_circle_white80);
                    }
                }
            };
            indicatorList.setAdapter(indicatorAdapter);
        }
    }

    /**
     * Raw list; its elements must be DiscoverActivity, because instantiateItem reads them as that
     * type.
     */
    public void set(ArrayList source) {
        banners = source;

        // The dot list is cleared and refilled with the same items, so the dot count equals the
        // banner count.
        indicatorAdapter.clear();
        indicatorAdapter.addItems(source);
        // Together with POSITION_NONE in getItemPosition, this rebuilds every banner page from the
        // new list.
        bannerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (bannerPager != null) {
            // Auto-scroll runs only while attached. The null check covers the layout editor, where
            // onFinishInflate never assigns the pager.
            bannerPager.startAutoScroll(1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
    }

    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard and re-create every page on
            // notifyDataSetChanged, so old banners are never kept after set.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the page view itself, so identity
            // comparison is enough.
            return object == view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent, so the root of image_view must itself be an ImageView for
            // this cast to work.
            ImageView imageView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.image_view, null);
            final DiscoverActivity banner = banners.get(position);
            String imageUrl = banner.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The resized URL uses the pager's current size, which is 0 × 0 until the pager
                // has been laid out.
                String iconUrl = ImageUrlUtils.getResizedUrl(imageUrl, bannerPager.getWidth(), bannerPager.getHeight());

                ImageLoader.with(getContext()).load(iconUrl)
                        .placeholder(R.drawable.ic_default_banner).error(R.drawable.ic_default_banner).crossFade().build(getContext()).into(imageView);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        //登录判断
                        if (NumberUtils.toBoolean(banner.getNeedLogin()) && MNJBaseApplication.getToken() == null) {

                            IntentUtils.startActivity((Activity) getContext(), LoginActivity.class);
                        } else {
                            String url = banner.getLinkUrl();
                            if (!TextUtils.isEmpty(url)) {
                                //自定义 scheme 有页面能处理时直接跳转
                                Intent tradeIntent = new Intent();
                                Uri tradeUri = Uri.parse(url);
                                // Custom-scheme links are started directly only when some
                                // installed activity resolves the intent; otherwise, and for any
                                // other scheme, the URL goes to the in-app web view with sharing
                                // enabled.
                                if ("meiningjia".equals(tradeUri.getScheme())) {
                                    tradeIntent.setData(tradeUri);
                                    tradeIntent.putExtra("com.android.browser.application_id", "com.android.browser-1");
                                    tradeIntent.putExtra("disable_url_override", true);
                                    if (!getContext().getPackageManager().queryIntentActivities(tradeIntent, 0).isEmpty()) {
                                        getContext().startActivity(tradeIntent);
                                        return;
                                    }
                                }

                                Bundle data = new Bundle();
                                data.putString("url", url);
                                data.putBoolean("share", true);
                                IntentUtils.startActivity(getContext(), CustomerWebViewActivity.class, data);
                            }
                        }
                    }
                });
            } else {
                // Banners without an image get no click handler.
                imageView.setOnClickListener(null);
            }

            // The page is added to the container and returned as the key later passed to
            // isViewFromObject and destroyItem.
            container.addView(imageView);
            return imageView;
        }
    }
}
