/*
 * Shop detail screen: a banner of shop images, the name, rating, tags, address and three pager
 * tabs for services, beauticians and shop information. Setup is split across the base class hooks:
 * initContent inflates the layout and builds the pager, setupListeners looks up views and creates
 * the DataLoader, and setupExtras wires clicks and the top bar fade. reload resolves a shop id and
 * asks the DataLoader for the detail. setResultData takes the loaded ShopDetail and stores it in
 * shopDetail, which the tab titles, the address view, the click handlers and any
 * OnShopDetailLoadedListener then read. The host activity is checked for BeauticianDetailActivity
 * or ServiceDetailActivity to find the shop summary.
 */
package com.dalvavio.customer.ui.activity.beautician;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.ShopRechargeActivity;
import com.dalvavio.customer.ui.activity.service.DiscountTagsView;
import com.dalvavio.customer.ui.activity.service.ServiceDetailActivity;
import com.dalvavio.customer.ui.adapter.ShopDetailChildFragmentPagerAdapter;
import com.dalvavio.customer.ui.widget.ShopCarBottomBarView;
import com.dalvavio.customer.ui.widget.StickyNavLayout;
import com.dalvavio.customer.ui.widget.discover.StarLayoutView;
import com.dalvavio.support.presenter.impl.DataLoader;
import com.dalvavio.support.ui.MnjBaseFragment;
import com.dalvavio.support.ui.activity.ShareInterfaceActivity;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;
import com.dalvavio.support.widget.CarouseWidget;

import io.swagger.client.model.Location;
import io.swagger.client.model.ServiceTag;
import io.swagger.client.model.ShareInfo;
import io.swagger.client.model.ShopDetail;
import io.swagger.client.model.ShopSummary;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailFragment extends MnjBaseFragment
{
    private LinearLayout dotsLayout;
    private CarouseWidget banner;
    private StickyNavLayout stickyNav;
    private TextView shopNameText;
    private FrameLayout backLayout;
    private FrameLayout shareLayout;
    private StarLayoutView scoreView;
    /**
     * Null until a detail is loaded; read by the tab titles, the address info and the click
     * handlers.
     */
    public ShopDetail shopDetail;
    
    /**
     * Whether the top bar is fully shown, so that the alpha is forced to 1 only when the threshold
     * is first crossed.
     */
    private boolean topBarShown = false;
    private TextView topBarNameText;
    private View topBarBg;
    
    private TextView rechargeText;
    private ShopAddressView addressView;
    private DataLoader presenter;
    private ShopCarBottomBarView carBottomBar;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private TextView buyAnimText;
    public TextView getBuyAnimText(){return buyAnimText;}

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void initContent(FrameLayout contentLayout)
    {
        super.initContent(contentLayout);
        // Clears whatever the base class put in the content frame before this screen's layout is
        // inflated into it.
        contentLayout.removeAllViews();
        View view = View.inflate(getContext(), R.layout.fragment_beautician_detail_shop, contentLayout);
        viewPager = (ViewPager) ViewUtils.findView(view, R.id.view_pager);
        tabLayout = (TabLayout) ViewUtils.findView(view, R.id.tab_layout);
        buyAnimText = (TextView) ViewUtils.findView(view, R.id.tv_shop_buy_anim);
        FragmentManager fragmentManager = getChildFragmentManager();

        // Takes the shop summary from whichever supported host activity this is; any other host
        // leaves shopIdHolder null.
        if (activity instanceof BeauticianDetailActivity)
        {
            BeauticianDetailActivity activity1 = (BeauticianDetailActivity) activity;
            shopIdHolder = activity1.detail;
        }
        else if (activity instanceof ServiceDetailActivity)
        {
            ServiceDetailActivity activity1 = (ServiceDetailActivity) activity;
            shopIdHolder = activity1.shopInfo;
        }

        pagerAdapter = new ShopDetailChildFragmentPagerAdapter(fragmentManager) {

            @Override
            public Fragment createFragment(int position) {
                // Each child fragment gets the host intent's extras as its arguments, plus an "id"
                // parsed from the deep-link query when the intent has a URI; with a null intent
                // the fragment keeps what super.createFragment gave it.
                Fragment fragment = super.createFragment(position);
                Intent intent = getActivity().getIntent();
                if (null != intent) {
                    Bundle extras = intent.getExtras();
                    if (null == extras) {
                        extras = new Bundle();
                    }
                    Uri uri = intent.getData();
                    if (null != uri) {
                        extras.putInt("id", NumberUtils.parseInt(uri.getQueryParameter("id")));
                    }
                    fragment.setArguments(extras);
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Until shopDetail is loaded, the first two tabs show bare titles; afterwards the
                // service and beautician counts are appended in parentheses. Positions past 2 get
                // an empty title.
                String title = "";
                switch (position) {
                    case 0:
                        title = shopDetail == null ? "全部服务" : "全部服务" + "(" + shopDetail.getServiceCount() + ")";
                        break;
                    case 1:
                        title = shopDetail == null ? "美容师" : "美容师" + "(" + shopDetail.getBeauticianCount() + ")";
                        break;
                    case 2:
                        title = "门店信息";
                        break;
                    default:
                        break;
                }
                return title;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the services tab shows the cart bar, so it reserves 90.7dp of bottom
                // padding while the other tabs use 50dp. buyAnimText is INVISIBLE rather than GONE
                // here, so it still takes layout space.
                if (position == 0){
                    carBottomBar.setVisibility(View.VISIBLE);
                    buyAnimText.setVisibility(View.INVISIBLE);
                    viewPager.setPadding(0, 0, 0, DensityUtils.dp2px(getContext(), 90.7f));
                }
                else if (position == 1){
                    carBottomBar.setVisibility(View.GONE);
                    buyAnimText.setVisibility(View.GONE);
                    viewPager.setPadding(0, 0, 0, DensityUtils.dp2px(getContext(), 50));
                }
                else if (position == 2){
                    carBottomBar.setVisibility(View.GONE);
                    buyAnimText.setVisibility(View.GONE);
                    viewPager.setPadding(0, 0, 0, DensityUtils.dp2px(getContext(), 50));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Shop summary from the host activity; read again in reload.
     */
    private ShopSummary shopIdHolder;

    @Override
    protected void setupListeners()
    {
        super.setupListeners();
        // DataLoader bound to this fragment; reload uses it to fetch the shop detail.
        presenter = new DataLoader(this);
        // Uses getView, so the fragment's view must already exist when this runs.
        shopNameText = (TextView) getView().findViewById(R.id.shop_name_tv);
        banner = (CarouseWidget) getView().findViewById(R.id.cw_shop_images);
        dotsLayout = (LinearLayout) getView().findViewById(R.id.ll_oval);
        backLayout = (FrameLayout) getView().findViewById(R.id.iv_back);
        rechargeText = (TextView) getView().findViewById(R.id.tv_recharge);
        shareLayout = (FrameLayout) getView().findViewById(R.id.iv_share);
        scoreView = (StarLayoutView) getView().findViewById(R.id.slv_score);
        addressView = (ShopAddressView) getView().findViewById(R.id.siv);
        topBarNameText = (TextView) getView().findViewById(R.id.tv_shop_name_top_bar);
        topBarBg = getView().findViewById(R.id.view_top_bar_bg);
        stickyNav = (StickyNavLayout) ViewUtils.findView(getView(), R.id.swipe_fresh);
        carBottomBar = (ShopCarBottomBarView) getView().findViewById(R.id.shop_car_view);
        tagsLayout = (LinearLayout) getView().findViewById(R.id.ll_shop_tags);
    }

    private LinearLayout tagsLayout;

    @Override
    protected void setupExtras()
    {
        super.setupExtras();
        backLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        // fade in the top bar while scrolling, fully shown past the header height
        stickyNav.setOnNestedPositionChangeListener(new StickyNavLayout.NestedPositionListener()
        {
            @Override
            public void onPositionChanged(float scrollY)
            {
                // E.g. at a density of 2 the threshold is 405px: scrollY 202.5 gives alpha 0.5,
                // and anything above 405 gives full opacity and shows the name, which stays
                // INVISIBLE below the threshold.
                if (scrollY > DensityUtils.dp2px(getContext(), 202.5f))
                {
                    topBarNameText.setVisibility(View.VISIBLE);
                    if (!topBarShown)
                    {
                        topBarBg.setAlpha(1f);
                    }
                    topBarShown = true;
                }
                else
                {
                    topBarNameText.setVisibility(View.INVISIBLE);
                    topBarShown = false;
                    topBarBg.setAlpha(scrollY / DensityUtils.dp2px(getContext(), 202.5f));
                }
            }
        });
    }

    @Override
    public void setResultData(String key, Object data)
    {
        super.setResultData(key, data);
        // The sticky layout is made visible on every result, including a null one.
        stickyNav.setVisibility(View.VISIBLE);

        if (data != null)
        {

            shopDetail = (ShopDetail) data;
            // Tells the pager its data changed so the tab titles can be rebuilt with the new
            // counts.
            pagerAdapter.notifyDataSetChanged();

            shopNameText.setText(shopDetail.getName());
            topBarNameText.setText(shopDetail.getName());
            scoreView.updateRating(shopDetail.getRating().floatValue(), true);
            List<ServiceTag> discountTags = shopDetail.getTags();
            int height = DensityUtils.dp2px(getContext(), 14);
            // Old tags are removed first so that repeated loads don't stack them; each tag view is
            // 14dp high and as wide as its content.
            tagsLayout.removeAllViews();
            if (discountTags != null)
            {
                for (ServiceTag d : discountTags)
                {
                    DiscountTagsView discountTagsView = new DiscountTagsView(getContext());
                    discountTagsView.set(d);
                    discountTagsView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));
                    tagsLayout.addView(discountTagsView);
                }
            }
            List<String> imageUrls = new ArrayList<String>();
            // Image URLs are resized to the banner's pixel size as it is at this moment.
            int effectiveWidth = banner.getWidth();
            int effectiveHeight = banner.getHeight();
            for (int i = 0; i < shopDetail.getImages().size(); i++)
            {
                String url = ImageUrlUtils.getResizedUrl(shopDetail.getImages().get(i)
                        + "", effectiveWidth, effectiveHeight);
                imageUrls.add(url);
            }

            // The banner is started only once; later loads still rebuild imageUrls but never pass
            // them to the banner.
            if (!bannerStarted)
            {
                banner.init(activity, imageUrls, null, 3000, dotsLayout, R.drawable.points_press, R.drawable.points_normal, R.drawable.ic_default_banner);
                bannerStarted = true;
            }


            // Adapter over the shopDetail field; each getter reads the field when called, so it
            // reflects the latest loaded detail.
            ShopAddressView.ShopAddressInfo<String> shopAddressInfo = new ShopAddressView.ShopAddressInfo<String>() {

                @Override
                public String getShopId() {
                    return shopDetail.getShopNo();
                }

                @Override
                public String getShopName() {

                    return shopDetail.getName();
                }

                @Override
                public List getImageUrls() {
                    return shopDetail.getImageUrls();
                }

                @Override
                public String toDisplayText(String s) {
                    return s;
                }

                @Override
                public String getPhone() {
                    return shopDetail.getTel();
                }

                @Override
                public String getAddress() {
                    return shopDetail.getAddress();
                }

                @Override
                public Location getLocation() {
                    return shopDetail.getLocation();
                }
            };

            addressView.set(shopAddressInfo);


            // The listener is told only after all views are filled, and only for a non-null
            // result.
            if (dataListener != null)
            {
                dataListener.onShopDetailLoaded(shopDetail);
            }
        }
    }

    /**
     * Set once the banner is started, so setResultData never starts it again.
     */
    private boolean bannerStarted = false;

    /**
     * Notified from setResultData with each non-null detail.
     */
    public static interface OnShopDetailLoadedListener
    {
        public void onShopDetailLoaded(ShopDetail shopDetail);
    }

    private OnShopDetailLoadedListener dataListener;

    /**
     * Only one listener is held; a later call replaces it, and null removes it.
     */
    public void setOnShopDetailLoadedListener(OnShopDetailLoadedListener listener)
    {
        dataListener = listener;
    }

    @Override
    public void reload()
    {
        super.reload();
        // Id lookup order: the shop summary of a supported host activity, else the intent's
        // "shop_id" extra, then the deep-link "id" query parameter while the id is still 0. If
        // every source fails, 0 is passed to loadShopDetail.
        int id = 0;
        if (activity instanceof BeauticianDetailActivity)
        {
            BeauticianDetailActivity activity1 = (BeauticianDetailActivity) activity;
            shopIdHolder = activity1.detail;
            if (shopIdHolder != null)
            {
                id = shopIdHolder.getId();
            }
        }
        else if (activity instanceof ServiceDetailActivity)
        {
            ServiceDetailActivity activity1 = (ServiceDetailActivity) activity;
            shopIdHolder = activity1.shopInfo;
            if (shopIdHolder != null)
            {
                id = shopIdHolder.getId();
            }
        }
        else
        {
            Bundle arguments = getActivity().getIntent().getExtras();
            if (arguments != null)
            {
                id = arguments.getInt("shop_id");
            }
        }
        // fall back to the id in the deep link
        if (id == 0)
        {
            Intent i = activity.getIntent();
            Uri uri = i.getData();
            if (uri != null)
            {
                id = NumberUtils.parseInt(uri.getQueryParameter("id"));
            }
        }
        presenter.loadShopDetail(Integer.valueOf(id));
    }

    public ShopCarBottomBarView getCarBottomBar()
    {
        return carBottomBar;
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        Bundle bundle = null;
        switch (view.getId())
        {
            // Opens recharge for the loaded shop, passing its id as "recharge_shop_id"; the tap is
            // ignored before the detail loads.
            case R.id.tv_recharge:
                if (shopDetail != null)
                {
                    bundle = new Bundle();
                    bundle.putInt("recharge_shop_id", shopDetail.getId());
                    IntentUtils.startActivity(activity, ShopRechargeActivity.class, bundle);
                }
            break;
            case R.id.iv_back:
                getActivity().finish();
            break;
            case R.id.iv_share:
                if (shopDetail != null)
                {
                    shareShop();
                }
            break;
            default:
            break;
        }
    }

    private void shareShop()
    {

        // The share info is serialised to JSON under "data" for ShareInterfaceActivity, which
        // slides in from the bottom; nothing happens when the detail has no share info.
        ShareInfo shareInfo = shopDetail.getShareInfo();
        if (shareInfo != null)
        {
            Bundle shareBundle = new Bundle();
            shareBundle.putString("data", JsonUtil.toJson(shareInfo));
            IntentUtils.startActivity(activity, ShareInterfaceActivity.class, shareBundle);
            activity.overridePendingTransition(R.anim.push_bottom_in, 0);
        }
    }

}
