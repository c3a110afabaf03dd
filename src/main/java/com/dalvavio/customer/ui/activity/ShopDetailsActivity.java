/*
 * Shows one shop's header details plus two ViewPager tabs, beauticians and service items, each an
 * EndlessRecyclerView inside a SwipeRefreshLayout. On creation it asks ShopPresenter for the shop
 * details and the first page of beauticians. Results come back through setResultData, keyed by a
 * type string, and failures come back through showError. The selected tab, currentIndex, is shared
 * state: loadMore, showError and item clicks act on the tab it names, and onPageSelected updates
 * it while sliding a cursor image under the tabs. Selecting a tab, or tapping the tab already
 * selected, clears that tab's list and requests page 0 again.
 */
package com.dalvavio.customer.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.adapter.BeauticianItemsAdapter;
import com.dalvavio.customer.ui.adapter.IOnRecyclerViewListener;
import com.dalvavio.customer.ui.adapter.ServiceItemsAdapter;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.ShopPresenter;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.ui.widget.EndlessRecyclerView;
import com.dalvavio.support.utils.CommonUtil;
import com.dalvavio.support.utils.ImageUtil;
import com.dalvavio.support.utils.LogUtil;
import com.squareup.picasso.Picasso;

import io.swagger.client.model.BeauticianItem;
import io.swagger.client.model.ServiceItem;
import io.swagger.client.model.Shop;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailsActivity extends BaseActivity implements View.OnClickListener, IView,
        IOnRecyclerViewListener, EndlessRecyclerView.OnLoadMore {
    private static final String TAG = ShopDetailsActivity.class.getSimpleName();
    private LinearLayout backLL;
    private Dialog loadingDialog;
    /**
     * Read from the launching intent's extras under the key shopId. Every presenter request in
     * this activity is made for this id.
     */
    private int shopId;
    private ShopPresenter shopPresenter;
    private Shop shopDetails;
    private List<BeauticianItem> beauticianItemList;
    private List<ServiceItem> serviceItemList;
    private RelativeLayout shopBgRL;
    private ImageView shopDefaultBgIV;
    private TextView shopNameTV;
    private TextView shopCountsTV;
    private TextView shopDataTV;
    private TextView shopLocationTV;
    private TextView shopMapTV;
    private ImageView backIV;
    private TextView viewPagerTab1;
    private TextView viewPagerTab2;
    private View beauticiansView;
    private View itemsView;
    /**
     * 标签动画
     */
    private ImageView mImageView;//动画图片
    private int bmpW;//动画图片宽度
    /**
     * Half the screen width in pixels, set in InitViewPager. The cursor moves by this amount per
     * tab index.
     */
    private int offset = 0;//动画图片偏移量
    /**
     * Index of the selected tab: 0 means beauticians and 1 means service items. It is updated only
     * in onPageSelected.
     */
    private int currentIndex = 0;//当前页卡编号
    private int serviceCount;
    private int beauticianCount;
    private String shopName;
    /**
     * ViewPager
     */
    private ViewPager viewPager;// 需要滑动的页卡
    private List<View> views; // Tab页面列表

    /**
     * Recycler View
     */
    private EndlessRecyclerView beauticiansRecyclerView;
    private BeauticianItemsAdapter beauticianItemsAdapter;
    private EndlessRecyclerView itemsRecyclerView;
    private ServiceItemsAdapter serviceItemsAdapter;

    private SwipeRefreshLayout beauticiansSRL;
    private SwipeRefreshLayout itemsSRL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        // From API 19 the status and navigation bars are made translucent.
        if (Build.VERSION.SDK_INT >= 19) { // 设置状态栏透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        init();
    }

    private void init() {
        // Needs extras on the intent; if the key is absent, Bundle.getInt gives 0.
        shopId = getIntent().getExtras().getInt("shopId");
        LogUtil.verbose(TAG, "shopId: " + shopId);

        // The presenter must exist before initViews and InitViewPager run, because both send
        // requests through it.
        shopPresenter = new ShopPresenter(this);

        initViews();

        InitViewPager();
    }

    /**
     * 初始化当前view控件基本信息
     */
    private void initViews() {
        // The ProgressDialog that showLoading and hideLoading toggle while requests are running.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("数据加载中");
        backLL = (LinearLayout) findViewById(R.id.activity_header_common_back);
        backIV = (ImageView) findViewById(R.id.activity_header_common_iv_back);
        shopBgRL = (RelativeLayout) findViewById(R.id.shop_rl_top);
        shopDefaultBgIV = (ImageView) findViewById(R.id.shop_default_bg);
        shopNameTV = (TextView) findViewById(R.id.shop_tv_name);
        shopCountsTV = (TextView) findViewById(R.id.shop_tv_counts);
        shopDataTV = (TextView) findViewById(R.id.shop_tv_data_content);
        shopLocationTV = (TextView) findViewById(R.id.shop_tv_location_content);
        shopMapTV = (TextView) findViewById(R.id.shop_tv_location_map);

        backLL.setOnClickListener(this);
        shopMapTV.setOnClickListener(this);
        backIV.setBackgroundResource(R.drawable.back_shadow);

        // The shop details reply arrives in setResultData under the type ShopDetails.
        shopPresenter.getShopDetails(shopId);
    }

    /**
     * 初始化viewpager
     */
    private void InitViewPager() {
        viewPagerTab1 = (TextView) findViewById(R.id.shop_viewpager_tab1);
        viewPagerTab2 = (TextView) findViewById(R.id.shop_viewpager_tab2);
        mImageView = (ImageView) findViewById(R.id.shop_viewpager_cursor);
        bmpW = mImageView.getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // For example, a screen 1080 px wide gives an offset of 540, so the cursor moves from x=0
        // under tab 0 to x=540 under tab 1.
        offset = (screenW / 2);// 计算偏移量
        Matrix matrix = new Matrix();
        // A zero translation places the cursor at the tab 0 position to start with.
        matrix.postTranslate(0, 0);
        mImageView.setImageMatrix(matrix);// 设置动画初始位置
        viewPagerTab1.setOnClickListener(new MyViewPagerOnClickListener(0));
        viewPagerTab2.setOnClickListener(new MyViewPagerOnClickListener(1));

        viewPager = (ViewPager) findViewById(R.id.shop_viewpager);
        views = new ArrayList<View>();
        getLayoutInflater();
        // Both pages are inflated without a parent; ViewPagerAdapter adds them to the pager's
        // container when they are instantiated.
        beauticiansView = LayoutInflater.from(this).inflate(R.layout.shop_viewpager1,
                null);
        itemsView = LayoutInflater.from(this).inflate(R.layout.shop_viewpager2,
                null);
        views.add(beauticiansView);
        views.add(itemsView);
        viewPager.setAdapter(new ViewPagerAdapter(views));
        viewPager.setCurrentItem(0);
        // The listener is attached after setCurrentItem(0), so the initial selection cannot
        // trigger onPageSelected. The first beauticians page is requested explicitly below, while
        // the items tab loads only when it is selected.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        //初始化滑动listview
        initBeauticiansRecyclerView(beauticiansView);
        initItemsRecyclerView(itemsView);

        // Requests page 0 of beauticians, with a page size of 10, using the application-wide
        // longitude and latitude.
        shopPresenter.getBeauticiansByShop(shopId, MNJApplication.LONGITUDE, MNJApplication.LATITUDE,
                10, 0);
    }

    private void initBeauticiansRecyclerView(View v) {
        beauticiansSRL = (SwipeRefreshLayout) v.findViewById(R.id.shop_viewpager1_swipeRefresh);
        beauticiansSRL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets the request page and asks for page 0 again. The spinner
                // is stopped in setResultData or showError.
                beauticiansRecyclerView.setRequestPage(0);
                shopPresenter.getBeauticiansByShop(shopId, MNJApplication.LONGITUDE, MNJApplication.LATITUDE,
                        10, 0);
            }
        });
        beauticianItemList = new ArrayList<BeauticianItem>();
        beauticiansRecyclerView = (EndlessRecyclerView) v.findViewById(R.id.shop_viewpager1_recycleView);
        beauticianItemsAdapter = new BeauticianItemsAdapter(this, R.layout
                .beautician_recyclerviewitem, beauticianItemList, Constants.BEAUTICIAN_TYPE.BEAUTICIAN_BY_CUSTOMER);
        beauticianItemsAdapter.setOnRecyclerViewListener(this);
        beauticiansRecyclerView.initRecyclerView(beauticianItemsAdapter);

        // Both recycler views share this activity as their load-more listener, so loadMore uses
        // currentIndex to pick which list to page.
        beauticiansRecyclerView.setLoadMoreListener(this);
    }

    private void initItemsRecyclerView(View v) {
        itemsSRL = (SwipeRefreshLayout) v.findViewById(R.id.shop_viewpager2_swipeRefresh);
        itemsSRL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                itemsRecyclerView.setRequestPage(0);
                shopPresenter.getItemsByShop(shopId, 10, 0);
            }
        });
        serviceItemList = new ArrayList<ServiceItem>();
        itemsRecyclerView = (EndlessRecyclerView) v.findViewById(R.id.shop_viewpager2_recycleView);
        serviceItemsAdapter = new ServiceItemsAdapter(this, R.layout
                .serviceitems_recyclerviewitem, serviceItemList, Constants.SERVICEITEMS_TYPE.ITEMS_BY_SHOP);
        serviceItemsAdapter.setOnRecyclerViewListener(this);
        itemsRecyclerView.initRecyclerView(serviceItemsAdapter);

        itemsRecyclerView.setLoadMoreListener(this);
    }

    @Override
    public boolean loadMore() {
        // Returns true only when a new request was sent. The isLoading flag blocks a second
        // request for the same list until hideLoading, setResultData or showError clears it.
        boolean result = false;
        if (currentIndex == 0) {
            if (!beauticiansRecyclerView.getIsLoading()) {
                beauticiansRecyclerView.setIsLoading(true);
                // The request page is advanced before the call, so the presenter is asked for the
                // next page, not the one already shown.
                beauticiansRecyclerView.plusRequestPage();
                shopPresenter.getBeauticiansByShop(shopId, MNJApplication.LONGITUDE,
                        MNJApplication.LATITUDE, 10,
                        beauticiansRecyclerView.getRequestPage());
                result = true; // ONLY if more data is actually being loaded; false otherwise.
            }
        } else if (currentIndex == 1) {
            if (!itemsRecyclerView.getIsLoading()) {
                itemsRecyclerView.setIsLoading(true);
                itemsRecyclerView.plusRequestPage();
                shopPresenter.getItemsByShop(shopId, 10,
                        itemsRecyclerView.getRequestPage());
                result = true; // ONLY if more data is actually being loaded; false otherwise.
            }
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_shop, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading() {
        // The isFinishing check keeps the dialog from being shown or cancelled on an activity that
        // is closing.
        if (!this.isFinishing() && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (!this.isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        // The loading flags of both lists are cleared no matter which request finished, so either
        // list can page again.
        itemsRecyclerView.setIsLoading(false);
        beauticiansRecyclerView.setIsLoading(false);
    }

    @Override
    public void showError(String errorMsg) {
        LogUtil.error(TAG, "" + errorMsg);
        Toast.makeText(this, "" + errorMsg, Toast.LENGTH_SHORT).show();
        // Both refresh spinners are stopped, but only the list of the current tab is told that its
        // request failed and unlocked for paging.
        itemsSRL.setRefreshing(false);
        beauticiansSRL.setRefreshing(false);
        if (currentIndex == 0) {
            beauticianItemsAdapter.onRequestFailed();
            beauticiansRecyclerView.setIsLoading(false);
        } else if (currentIndex == 1) {
            serviceItemsAdapter.onRequestFailed();
            itemsRecyclerView.setIsLoading(false);
        }
    }

    @Override
    public void setResultData(String dataSetType, Object object) {
        // Spinners and loading flags are reset before the null check, so even an empty reply lets
        // the lists refresh and page again.
        beauticiansSRL.setRefreshing(false);
        itemsSRL.setRefreshing(false);
        itemsRecyclerView.setIsLoading(false);
        beauticiansRecyclerView.setIsLoading(false);

        if (object != null) {
            // The type strings ShopDetails, List<BeauticianItem> and List<ServiceItem> are
            // compared ignoring case; any other type is ignored.
            if (dataSetType.equalsIgnoreCase("ShopDetails")) {
                shopDetails = (Shop) object;
                // An off-screen ImageView serves as Picasso's target, so the loaded bitmap can be
                // read back and drawn as the background of shopBgRL.
                final ImageView myImage = new ImageView(this);
                myImage.setDrawingCacheEnabled(true);
                // Loads only when the shop has at least one image id, and the image is requested
                // and cropped at 720x401.
                if (shopDetails.getImgIds() != null && !shopDetails.getImgIds().isEmpty())
                Picasso.with(this)
                        .load(ImageUtil.getImgURL(shopDetails.getImgIds().get(0),
                                720, 401))
                        .resize(720, 401)
                        .centerCrop()
                        .error(R.drawable.default_beautician)
                        .into(myImage, new ImageLoadedCallback() {
                            @Override
                            public void onSuccess() {
                                // The bitmap is read from the target view's drawable once Picasso
                                // reports success.
                                Bitmap bitmap = ((BitmapDrawable) myImage.getDrawable()).getBitmap();
                                if (bitmap != null) {
                                    ImageUtil.drawBackground(ShopDetailsActivity.this, bitmap, shopBgRL);
                                    // The default background is hidden only after a bitmap has
                                    // been drawn. If the shop has no images or the load fails, the
                                    // default background stays visible.
                                    shopDefaultBgIV.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                shopName = shopDetails.getName();
                serviceCount = shopDetails.getServiceCount();
                beauticianCount = shopDetails.getBeauticianCount();
                shopNameTV.setText(shopName);
                // For example, 12 services and 3 beauticians produce the text 共服务12次，共3位美容师.
                shopCountsTV.setText("共服务" + serviceCount + "次，共" + beauticianCount + "位美容师");
                shopDataTV.setText(shopDetails.getDescription());
                // An absent location leaves the text empty; the map click checks each part first.
                shopLocationTV.setText(shopDetails.getLocation() != null
                        ? shopDetails.getLocation().getName() : "");
            } else if (dataSetType.equalsIgnoreCase("List<BeauticianItem>")) {
                // updateCurrentPage runs before the adapter takes the list, so the adapter
                // receives the page number that this reply fills.
                beauticiansRecyclerView.updateCurrentPage();
                beauticianItemsAdapter.updateDataSet((List<BeauticianItem>) object,
                        beauticiansRecyclerView.getCurrrentPage());
            } else if (dataSetType.equalsIgnoreCase("List<ServiceItem>")) {
                itemsRecyclerView.updateCurrentPage();
                serviceItemsAdapter.updateDataSet((List<ServiceItem>) object,
                        itemsRecyclerView.getCurrrentPage());
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_header_common_back:
                this.finish();
                break;
            case R.id.shop_tv_location_map:
                // Opens BaiduMapActivity only when location, longitude and latitude are all
                // present, passing latitude and longitude as doubles. Otherwise a toast says
                // location information is unavailable.
                if (shopDetails != null
                        && shopDetails.getLocation() != null
                        && shopDetails.getLocation().getLongitude() != null
                        && shopDetails.getLocation().getLatitude() != null) {
                    Bundle extras = new Bundle();
                    extras.putDouble("latitude", shopDetails.getLocation().getLatitude());
                    extras.putDouble("longitude", shopDetails.getLocation().getLongitude());
                    CommonUtil.skipActivity(this, extras, BaiduMapActivity.class);
                } else
                    Toast.makeText(ShopDetailsActivity.this, "当前地理信息不可用", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRecyclerViewItemClick(View v, int position) {
        // currentIndex picks the adapter, so a click opens beautician details with the extra bid
        // or service details with the extra sid.
        if (currentIndex == 0) {
            Bundle extras = new Bundle();
            extras.putInt("bid", beauticianItemsAdapter.getItem(position).getId());
            CommonUtil.skipActivity(ShopDetailsActivity.this, extras, BeauticianDetailsActivity.class);
        } else if (currentIndex == 1) {
            Bundle extras = new Bundle();
            extras.putInt("sid", serviceItemsAdapter.getItem(position).getId());
            CommonUtil.skipActivity(ShopDetailsActivity.this, extras, ServiceDetailsActivity.class);
        }
    }

    @Override
    public void onRecyclerViewItemLongClick(View v, int position) {

    }

    /**
     * ViewPager 适配器
     */
    class ViewPagerAdapter extends PagerAdapter {

        /**
         * Holds the two page views built in InitViewPager. They are added to and removed from the
         * container but are never inflated again.
         */
        private List<View> listViews;

        public ViewPagerAdapter(List<View> mListViews) {
            listViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView(listViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each stored view is inserted at child index 0 and returned as its own page key.
            container.addView(listViews.get(position), 0);
            return listViews.get(position);
        }

        @Override
        public int getCount() {
            return listViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity, because the key returned from instantiateItem is the
            // view itself.
            return view == object;
        }
    }

    /**
     * 头标点击监听
     */
    private class MyViewPagerOnClickListener implements View.OnClickListener {
        /**
         * The tab position this listener selects: 0 for the beauticians tab and 1 for the items
         * tab.
         */
        private int index = 0;

        public MyViewPagerOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Switching tabs reloads through onPageSelected; an already selected tab is reset and
            // reloaded here.
            boolean changing = index != currentIndex;
            // changing is captured before setCurrentItem, because selecting a new page runs
            // onPageSelected, which overwrites currentIndex.
            viewPager.setCurrentItem(index);
            if (changing) {
                return;
            }
            if (index == 0) {
                beauticiansRecyclerView.setCurrrentPage(0);
                beauticiansRecyclerView.setRequestPage(0);
                beauticianItemsAdapter.clearDataSet();
                shopPresenter.getBeauticiansByShop(shopId, MNJApplication.LONGITUDE, MNJApplication.LATITUDE,
                        10, 0);
            } else if (index == 1) {
                itemsRecyclerView.setCurrrentPage(0);
                itemsRecyclerView.setRequestPage(0);
                serviceItemsAdapter.clearDataSet();
                shopPresenter.getItemsByShop(shopId, 10, 0);
            }
        }
    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Copies offset when the listener is built; that happens in InitViewPager after offset has
         * already been computed from the screen width.
         */
        int pageOffset = offset;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // The animation is built from the old currentIndex before that field is updated. With
            // an offset of 540, going from tab 0 to tab 1 slides the cursor from x=0 to x=540.
            Animation animation = new TranslateAnimation(pageOffset * currentIndex, pageOffset * arg0, 0, 0);
            currentIndex = arg0;
            // fillAfter keeps the cursor at its end position after the 300 ms slide, instead of
            // snapping back to its start.
            animation.setFillAfter(true);
            animation.setDuration(300);
            mImageView.startAnimation(animation);
            // The newly selected tab is reset to page 0 and its list cleared before page 0 is
            // requested again.
            if (arg0 == 0) {
                beauticiansRecyclerView.setCurrrentPage(0);
                beauticiansRecyclerView.setRequestPage(0);
                beauticianItemsAdapter.clearDataSet();
                shopPresenter.getBeauticiansByShop(shopId, MNJApplication.LONGITUDE, MNJApplication.LATITUDE,
                        10, 0);
            } else if (arg0 == 1) {
                itemsRecyclerView.setCurrrentPage(0);
                itemsRecyclerView.setRequestPage(0);
                serviceItemsAdapter.clearDataSet();
                shopPresenter.getItemsByShop(shopId, 10, 0);
            }
        }

    }

    /**
     * An empty Picasso Callback, so the anonymous subclass at the image load needs to override
     * only onSuccess; load errors do nothing.
     */
    private class ImageLoadedCallback implements com.squareup.picasso.Callback {

        @Override
        public void onSuccess() {

        }

        @Override
        public void onError() {

        }
    }

}
