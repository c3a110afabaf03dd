/*
 * Shows a paged list of services for one category type, under a header row that holds a banner
 * carousel and a tab bar for category, sort, filter and city, with a copy of that tab bar in the
 * top bar that appears once the header's bar scrolls under it. loadFirstPage sends the presenter
 * requests, and setResultData matches their answers by method name: it stores categories, banner
 * activities, facets, cities and topics, and hands service pages to the base class. Each tab opens
 * a PopupWindow below the top bar through togglePopup, and popupState records which one is open so
 * that touches, key presses and other tabs close it first. Choices made in a popup set categoryId,
 * sortOrder, filterParams, areaId and areaParam, and refreshList2 clears the adapter and calls
 * requestServices with them from page 0.
 */
package com.dalvavio.customer.service;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.service.adapter.CategoryListAdapter;
import com.dalvavio.customer.service.adapter.FacetGridAdapter;
import com.dalvavio.customer.service.adapter.FacetListAdapter;
import com.dalvavio.customer.ui.activity.CustomerWebViewActivity;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.customer.ui.login.LoginActivity;
import com.dalvavio.customer.ui.widget.beautician.AreaFilterView;
import com.dalvavio.customer.ui.widget.discover.ServiceHeaderView;
import com.dalvavio.customer.ui.widget.discover.ServiceItemView;
import com.dalvavio.customer.ui.widget.discover.ServiceThemeItemView;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.AppointPresenter;
import com.dalvavio.support.presenter.impl.BeauticianListPresenter2;
import com.dalvavio.support.presenter.impl.CityListPresenter;
import com.dalvavio.support.presenter.impl.ItemPresenter;
import com.dalvavio.support.ui.recycler.HeaderItem;
import com.dalvavio.support.ui.recycler.MnjBaseRecyclerView;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.ui.recycler.FooterHolder2;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.widget.CarouseWidget;

import io.swagger.client.model.AreaModel;
import io.swagger.client.model.BeauticianInfo;
import io.swagger.client.model.Category;
import io.swagger.client.model.DiscoverActivity;
import io.swagger.client.model.DiscoverEntry;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import retrofit.RequestOptions;

/**
 * pageIndex, emptyView, createAdapter and the list hooks overridden here are inherited from
 * CustomerBaseActivity, which drives when they run.
 */
public class ServicesActivity extends CustomerBaseActivity {


    /**
     * Loads banner activities, filter facets and service pages, and is the only presenter that
     * sends search requests.
     */
    private BeauticianListPresenter2 serviceApi;
    private LayoutInflater inflater;
    private CityListPresenter areaApi;
    private ItemPresenter categoryApi;
    /**
     * Single-choice facet from the type "0" list in the filter popup; it is null at start and
     * after the clear button.
     */
    private BeauticianInfo selectedFacet;
    private Drawable divider;
    /**
     * Set from the "getCityWithLevel" result; every city tab opens its popup only when this list
     * is non-empty.
     */
    private List<AreaModel> cityList;//城市
    //悬浮窗
    private PopupWindow categoryPopup;//分类
    private PopupWindow sortPopup;//排序
    private PopupWindow filterPopup;//筛选
    private PopupWindow areaPopup;//城市


    private CarouseWidget bannerWidget;
    private LinearLayout dotLayout;//轮播下面的的点
    private RelativeLayout bannerLayout;

    //排序分类筛选
    private TextView categoryTextSuspend;
    private TextView sortTextSuspend;
    private TextView filterTextSuspend;
    private TextView cityTextSuspend;

    private TextView categoryTextHeader;
    private TextView sortTextHeader;
    private TextView filterTextHeader;
    private TextView cityTextHeader;

    private LinearLayout sortLayout;
    private LinearLayout headSortLayout;
    private LinearLayout filterLayout;

    //int弹窗类型：1分类2排序3筛选4城市
    private int popupState;

    /**
     * Server categories with an extra entry inserted at index 0 whose id is "0", so a position in
     * the category popup is also an index here.
     */
    private List<Category> categories;
    /**
     * Read from the "id" intent extra and sent with every search, topic and category request;
     * initViews sets it again for ids 1 to 3.
     */
    private int categoryType;
    /**
     * Every facet from the getItemFacets answer; showFilterPopup splits them by type each time it
     * opens.
     */
    private List<BeauticianInfo> filters;
    /**
     * Facets picked in the filter popup: any number from the grid plus at most one type "0" entry
     * from the list. The confirm button serialises them into filterParams.
     */
    private List<BeauticianInfo> selectedFacets;
    /**
     * Banner entries; the banner click handler indexes this list with the carousel's item index.
     */
    private List<DiscoverActivity> activities;
    private List<DiscoverEntry> themes;
    /**
     * Sort key sent to the server, one of "default", "distance", "num" or "eval", set by the sort
     * popup and mapped back to a label in bindPopupViews.
     */
    private String sortOrder = "default";

    /**
     * True only until the first loadFirstPage run, which sends the plain search; later runs reuse
     * the current selection.
     */
    private boolean firstLoad = true;
    /**
     * Set when a services page with at least one item arrives and cleared in loadFirstPage; while
     * false, the header and suspended category, sort and filter tabs ignore taps.
     */
    private boolean hasData;
    private boolean isDefaultQuery = true;
    /**
     * JSON of selectedFacets after confirm, or null when no facet is applied.
     */
    private String filterParams;
    private int sortHeight;
    private int headSortHeight;

    private MnjBaseRecyclerView recyclerView2;
    private AppointPresenter themeApi;
    /**
     * View type for topic rows. getItemType returns it, and createItemHolderByType, bindItem and
     * bindItemRange each test for it.
     */
    private static final int THEME_VIEW_TYPE = 10;

    //悬浮对象
    private View baseContent;
    /**
     * Anchor below which every popup is shown, and the source of topBarHeight.
     */
    private FrameLayout topBar2;

    //头部间隔高度
    private int headerPadding;
    private int headerMargin;

    //选择
    private String selectedCategoryName;
    private String selectedAreaName;
    /**
     * District id as a string when a district (or its biz-area with id 0) is chosen, else null. A
     * nonzero biz-area id goes to areaId instead, so at most one of the two carries a choice.
     */
    private String areaParam;
    private int areaId = 0;
    /**
     * 0 stands for all categories; otherwise it holds the parsed id of the chosen category.
     */
    private int categoryId = 0;

    //悬浮排序高度
    private int topBarHeight;
    /**
     * Top of the window's visible display frame, taken as the status bar's height.
     */
    private int statusBarHeight;
    /**
     * Sum of every dy since the last refreshList2, so that refreshList2 can scroll the list back
     * by the same amount.
     */
    private int scrollDistance;

    @Override
    protected void initPhotoHelper() {
        super.initPhotoHelper();

        // The four presenters are built with this activity; the requests sent through them are
        // matched in setResultData by method name.
        serviceApi = new BeauticianListPresenter2(this);
        themeApi = new AppointPresenter(this);
        areaApi = new CityListPresenter(this);
        categoryApi = new ItemPresenter(this);

        baseContent = findViewCompat(R.id.mViewBaseContent);
        // Defaults to 0 when the intent has no "id" extra.
        categoryType = getIntent().getIntExtra("id", 0);
        selectedFacets = new ArrayList<>();

        headerPadding = DensityUtils.dp2px(activity, 60);
        headerMargin = DensityUtils.dp2px(activity, 14);
    }

    @Override
    protected void onTopBarAttached(FrameLayout topBar) {
        super.onTopBarAttached(topBar);

        // View.inflate with a root attaches the layout to the top bar and returns that root, so
        // the lookups below search the whole top bar.
        View suspendSort = View.inflate(getContext(), R.layout.service_filter_suspend, topBar);
        categoryTextSuspend = (TextView) suspendSort.findViewById(R.id.tv_category_suspend);
        sortTextSuspend = (TextView) suspendSort.findViewById(R.id.tv_sort_suspend);
        filterTextSuspend = (TextView) suspendSort.findViewById(R.id.tv_filter_suspend);
        cityTextSuspend = (TextView) suspendSort.findViewById(R.id.tv_city_suspend);
        suspendSort.findViewById(R.id.relativelayout_city_suspend).setOnClickListener(this);
        suspendSort.findViewById(R.id.relativeLayout_category_suspend).setOnClickListener(this);
        suspendSort.findViewById(R.id.relativeLayout_sort_suspend).setOnClickListener(this);
        suspendSort.findViewById(R.id.relativeLayout_filter_suspend).setOnClickListener(this);
        // Container of the suspended bar; the scroll listener and the popup dismiss handlers show
        // and hide it.
        filterLayout = (LinearLayout) suspendSort.findViewById(R.id.filter_ll);
    }

    @Override
    public void loadFirstPage() {
        super.loadFirstPage();

        showLoading();
        RequestOptions options = new RequestOptions();
        options.quiet = true;

        // Banner activities are requested on every run, but setResultData keeps only the first
        // list it receives.
        serviceApi.loadActivities(options, getIntent().getIntExtra("id", 0), MNJBaseApplication.getSelectCityCode());

        // Cleared before the new page arrives, so the tabs that test hasData stay inert until
        // setResultData sees a non-empty page.
        hasData = false;
        // The first run asks for the category type with no category, area or facet filter,
        // isDefaultQuery true and the default sort; later runs go through requestServices with the
        // current selection.
        if (firstLoad) {
            RequestOptions options2 = new RequestOptions();
            options2.quiet = true;
            // Page size 20 at the current pageIndex, with the user's longitude, latitude and
            // selected city code.
            serviceApi.searchServicesWithOptions(options2, categoryType, null, null, true, MNJBaseApplication
                            .getLongitude(),
                    MNJBaseApplication.getLatitude(),
                    sortOrder, null, null, null, MNJBaseApplication.getSelectCityCode(), null,
                    20, pageIndex);
        } else {
            requestServices(categoryId, sortOrder, filterParams, areaId, areaParam);
        }

        RequestOptions options1 = new RequestOptions();
        options1.quiet = true;

        // Topics for the selected city and category type; their answer arrives as "loadThemes".
        themeApi.loadThemes(MNJBaseApplication.getSelectCityCode(), 0, categoryType, options1);

        RequestOptions options2 = new RequestOptions();
        options2.quiet = true;
        serviceApi.loadFilters(options2);
        // Cleared only after both branches above, so every later call takes the requestServices
        // path.
        firstLoad = false;
        areaApi.loadCityAreas(MNJApplication.getSelectCityCode());
        // The category answer arrives as "List<Category>" and gains its extra first entry in
        // setResultData.
        categoryApi.getItemCategory(categoryType, MNJBaseApplication.getSelectCityCode());
    }


    /**
     * Uses pageIndex as the base class holds it; refreshList2 puts it back to 0 before a fresh
     * search.
     */
    @Override
    public void loadNextPage() {
        //翻页刷新数据
        requestServices(categoryId, sortOrder, filterParams, areaId, areaParam);
    }

    @Override
    public RecyclerViewHolder createItemHolder(ViewGroup parent) {

        // Every ordinary service row is a ServiceItemView built in code, so parent is not used.
        ServiceItemView layout = new ServiceItemView(activity);
        return new RecyclerViewHolder(layout);
    }

    @Override
    public FooterHolder2 createHeaderHolder(ViewGroup parent) {
        // inflater is assigned in initViews, so the header can only be created after initViews has
        // run.
        ServiceHeaderView layout = (ServiceHeaderView) inflater.inflate(R.layout
                .sortlinearlayout, null);
        // The header view receives this activity as its listener.
        layout.listener = this;
        return new FooterHolder2(layout);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        super.bindItem(holder, position);
        // Topic rows are bound in bindItemRange.
        if (holder.getItemViewType() == THEME_VIEW_TYPE) {
            return;
        }

        // The row's data is read from the R.id.data tag on its view.
        DiscoverEntry item = (DiscoverEntry) holder.itemView.getTag(R.id.data);


        ServiceItemView layout = (ServiceItemView) holder.itemView;
        Bundle bundle = new Bundle();
        // Each service row gets a bundle with "isShow" set to false before its data is set.
        bundle.putBoolean("isShow",false);
        layout.setBundle(bundle);
        // While a popup is open, a touch on a row only closes it and is consumed, so the row does
        // not react to that same touch.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupState != 0) {
                    closePopup(popupState);
                    return true;
                }
                return false;
            }
        });

        layout.set(item);
    }

    @Override
    public void bindItemRange(RecyclerView.ViewHolder holder, int offset, int count) {
        super.bindItemRange(holder, offset, count);
        if (holder.getItemViewType() == THEME_VIEW_TYPE) {
            // Topic rows read their DiscoverEntry from the same R.id.data tag and show it through
            // ServiceThemeItemView; other types need nothing beyond super.
            DiscoverEntry item = (DiscoverEntry) holder.itemView.getTag(R.id.data);
            ServiceThemeItemView layout = (ServiceThemeItemView) holder.itemView;
            layout.set(item);
        }
    }

    @Override
    public void onViewHolderAttached(RecyclerView.ViewHolder holder,
                                     int type) {
        // Only the header row holds the banner and the filter bar.
        if (holder.getItemViewType() != RecyclerAdapter.TYPE_HEADER) {
            return;
        }
        // Runs on every attach of the header row, so the lookups and listeners below are set again
        // each time; the banner's initialized flag stops a second init.
        bannerWidget = (CarouseWidget) ViewUtils.findView(holder.itemView, R.id.adgallery);

        bannerWidget.setMyOnItemClickListener(new CarouseWidget.ItemClickCallback() {
            @Override
            public void onItemClicked(int index) {
                // When the banner needs a login and there is no token, the login screen opens instead of
                // the web page. index must stay within activities.
                if (NumberUtils.toBoolean(activities.get(index).getNeedLogin()) && MNJApplication.getToken() == null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("close", true);
                    IntentUtils.startActivity(activity, LoginActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", activities.get(index).getLinkUrl());
                    IntentUtils.startActivity(activity, CustomerWebViewActivity.class, bundle);
                }
            }
        });
        // Row of dots under the carousel, handed to the banner's init.
        dotLayout = (LinearLayout) ViewUtils.findView(holder.itemView, R.id.ovalLayout);

        // The header's four tabs send their clicks to onClick under the _header ids.
        ViewUtils.findView(holder.itemView, R.id.relativelayout_city_header)
                .setOnClickListener(this);
        ViewUtils.findView(holder.itemView, R.id.relativeLayout_category_header)
                .setOnClickListener(this);
        ViewUtils.findView(holder.itemView, R.id.relativeLayout_sort_header)
                .setOnClickListener(this);
        ViewUtils.findView(holder.itemView, R.id.relativeLayout_filter_header)
                .setOnClickListener(this);


        bannerLayout = (RelativeLayout) ViewUtils.findView(holder
                .itemView, R.id.lunbo_layout);

        categoryTextHeader = (TextView) ViewUtils.findView(holder
                .itemView, R.id.tv_category_header);
        sortTextHeader = (TextView) ViewUtils.findView(holder
                .itemView, R.id.tv_sort_header);
        filterTextHeader = (TextView) ViewUtils.findView(holder
                .itemView, R.id.tv_filter_header);
        cityTextHeader = (TextView) ViewUtils.findView(holder
                .itemView, R.id.tv_city_header);


        headSortLayout = (LinearLayout) ViewUtils.findView(holder.itemView, R.id
                .head_sort_linearLayout);

        // Both bars are measured with measureHeight, which gives their natural height without
        // waiting for layout.
        headSortHeight = measureHeight(headSortLayout);//测量头部滑动条高度
        sortLayout = (LinearLayout) ViewUtils.findView(holder.itemView, R.id
                .sort_linearlayout);

        sortHeight = measureHeight(sortLayout);//测量悬浮滑动条高度

        // Covers the order in which the activities answer came before the header attached;
        // setResultData covers the opposite order. Both set initialized, so init runs only once.
        if (activities != null && activities.size() > 0 &&
                !bannerWidget.initialized) {
            bannerLayout.setVisibility(View.VISIBLE);
            List<String> images = new ArrayList<>();
            for (DiscoverActivity item : activities) {
                // Each banner image is loaded from the URL that ImageUrlUtils.getOriginalUrl
                // derives from the activity's image URL.
                images.add(ImageUrlUtils.getOriginalUrl(item.getImageUrl()));
            }
            // The carousel receives the image list, 3000, the dot layout with the pressed and
            // normal dot drawables, and the screen width.
            bannerWidget.init(activity, images, null, 3000, dotLayout, R.drawable
                            .points_press, R
                            .drawable.points_normal,
                    DensityUtils.getScreenWidth(activity));

            bannerWidget.initialized = true;
        }

        // Hidden whenever the header attaches, since the header then shows its own tab bar.
        filterLayout.setVisibility(View.GONE);

    }

    @Override
    public void setResultData(String methodName, Object result) {
        if (result != null) {
            // The answer list is changed in place: the entry with id "0" goes first, so position 0
            // in the category popup selects all categories.
            if (methodName.equalsIgnoreCase("List<Category>")) {
                categories = (List<Category>) result;
                Category category = new Category();
                category.setIcon("");
                category.setName("全部分类");
                category.setId("0");
                categories.add(0, category);
            } else if (methodName.equalsIgnoreCase("getActivities")) {

                // Only the first activities answer is stored; later answers from another
                // loadFirstPage leave the banner list as it was.
                if (activities == null) {
                    activities = (List<DiscoverActivity>) result;
                }
                // bannerLayout and bannerWidget stay null until the header row attaches, in which
                // case onViewHolderAttached builds the banner later.
                if (bannerLayout != null && activities.size() > 0) {
                    bannerLayout.setVisibility(View.VISIBLE);
                    if (bannerWidget != null && !bannerWidget.initialized && activities.size()
                            > 0) {
                        List<String> images = new ArrayList<>();
                        for (DiscoverActivity item : activities) {
                            images.add(ImageUrlUtils.getOriginalUrl((item.getImageUrl())));
                        }
                        bannerWidget.init(activity, images, null, 3000, dotLayout, R
                                        .drawable.points_press, R
                                        .drawable.points_normal,
                                DensityUtils.getScreenWidth(activity));

                        bannerWidget.initialized = true;
                    }
                }

            } else if (methodName.equalsIgnoreCase(Constants.Item_Api.getItemFacets
                    .toString())) {
                // Facet answers are matched on the getItemFacets constant rather than a literal
                // name.
                filters = (List<BeauticianInfo>) result;

            } else if (methodName.equalsIgnoreCase("getCityWithLevel")) {
                cityList = (List<AreaModel>) result;
            } else if (methodName.equalsIgnoreCase("loadThemes")) {
                // The topics stand under the header, above the services, whichever answer comes
                // first: showList puts them back after each first page.
                themes = (List<DiscoverEntry>) result;
                // An empty adapter means no page has been shown yet, so the topics wait in themes
                // for showList. Otherwise index 1 + i puts them after the header: two topics land
                // at 1 and 2.
                if (createAdapter().getItemCount() > 0) {
                    for (int i = 0; i < themes.size(); i++) {
                        createAdapter().addItem(1 + i, themes.get(i));
                    }
                }
            } else {
                // Any other method name is taken as a page of services.
                List list = (List) result;

                if (list.size() > 0) {
                    hasData = true;
                }
                // The base class adds the page; for a first page that leads into showList below.
                super.setResultData(methodName, list);
            }
        }
    }

    @Override
    protected void showList(String methodName, List list, RecyclerAdapter adapter) {
        super.showList(methodName, list, adapter);
        // The header is inserted at index 0 and the topics at 1 to n, so the first service row
        // ends up at index n + 1.
        createAdapter().addItem(0, new HeaderItem(null));
        for (int i = 0; themes != null && i < themes.size(); i++) {
            createAdapter().addItem(1 + i, themes.get(i));
        }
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
    protected void initViews() {
        Bundle bundle = getIntent().getExtras();
        try {
            // getExtras returns null when the intent has no extras; the NullPointerException from
            // getInt is caught below, which leaves the title unset and categoryType as
            // initPhotoHelper read it.
            switch (bundle.getInt("id")) {
                case 1:
                    categoryType = 1;
                    setTopBarCenterText("美容");
                    break;
                case 2:
                    categoryType = 2;
                    setTopBarCenterText("美体");
                    break;
                case 3:
                    categoryType = 3;
                    setTopBarCenterText("养生");
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        topBar2 = (FrameLayout) findViewById(R.id.top_bar_fl);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The base class's list, kept here for the touch and scroll listeners and for
        // refreshList2.
        recyclerView2 = super.getRecyclerView();
        recyclerView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_UP any open popup closes; returning false lets the list still handle
                // the touch and scroll.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        closePopup(popupState);
                        break;
                    }
                    default:
                        break;
                }
                return false;
            }
        });

        recyclerView2.setOnScrolledListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Both heights are refreshed only when the scroll state changes, so before the
                // first change they are 0 and the threshold in onScrolled is just 2 px.
                topBarHeight = topBar2.getHeight();
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                statusBarHeight = rect.top;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down, so the sum grows with the content moved up.
                scrollDistance = scrollDistance + dy;

                // The suspended bar shows once the header's bar reaches the top bar's bottom edge
                // plus 2 px. Example: topBarHeight 144 and statusBarHeight 72 give 218, so a
                // header bar at screen Y 210 shows it and one at 300 hides it.
                if (getHeadSortScreenY() <= topBarHeight + statusBarHeight + 2) {
                    filterLayout.setVisibility(View.VISIBLE);
                } else {
                    filterLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Screen Y of the header's tab bar; headSortLayout is assigned when the header row attaches in
     * onViewHolderAttached.
     */
    public int getHeadSortScreenY() {
        int[] location = new int[2];
        headSortLayout.getLocationOnScreen(location);

        return location[1];
    }

    @Override
    protected void initData() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent.onClick receives every click before it is dispatched below.
        VdsAgent.onClick(this, v);
        // Three groups of ids: the tabs inside an open popup (_pop), the suspended bar in the top
        // bar (_suspend) and the header row (_header). City always needs a non-empty cityList; the
        // suspended and header category, sort and filter tabs also need hasData.
        switch (v.getId()) {
            // Inside a popup, category and sort open without checks and filter checks only that
            // filters is not null.
            case R.id.relativeLayout_category_pop://分类
                togglePopup(1, false);
                break;
            case R.id.relativelayout_city_pop:
                if (cityList != null && cityList.size() != 0) {
                    togglePopup(4, false);
                }
                break;
            case R.id.relativeLayout_sort_pop://排序
                togglePopup(2, false);
                break;
            case R.id.relativeLayout_filter_pop://筛选
                if (filters != null) {
                    togglePopup(3, false);
                }
                break;

            case R.id.relativelayout_city_suspend:
                if (cityList != null && cityList.size() != 0) {
                    togglePopup(4, false);
                }
                break;
            case R.id.relativeLayout_category_suspend://分类
                if (categories != null && hasData && categories.size() != 0) {
                    togglePopup(1, false);
                }
                break;
            case R.id.relativeLayout_sort_suspend://排序
                if (hasData) {
                    togglePopup(2, false);
                }
                break;
            case R.id.relativeLayout_filter_suspend://筛选
                if (filters != null && hasData && filters.size() != 0) {
                    togglePopup(3, false);
                }
                break;
            case R.id.relativelayout_city_header:
                if (cityList != null && cityList.size() != 0) {
                    togglePopup(4, false);
                }
                break;
            case R.id.relativeLayout_category_header://分类
                if (categories != null && hasData && categories.size() != 0) {
                    togglePopup(1, false);
                }
                break;
            case R.id.relativeLayout_sort_header://排序
                if (hasData) {
                    togglePopup(2, false);
                }
                break;
            case R.id.relativeLayout_filter_header://筛选
                if (hasData && filters != null && filters.size() != 0) {
                    togglePopup(3, false);
                }
                break;
            default:
                break;
        }

    }

    public void closePopup(int popupWindowType) {
        // popupState is cleared before the switch, which uses the argument, so type 0 or an
        // unknown type only resets the state.
        popupState = 0;
        switch (popupWindowType) {
            case 1:
                if (categoryPopup != null && categoryPopup.isShowing()) {
                    // Dismissing runs the popup's own dismiss override, which removes the mask;
                    // dropping the reference makes the next opening build a new popup.
                    categoryPopup.dismiss();
                    categoryPopup = null;
                    popupState = 0;

                    categoryTextSuspend.setTextColor(Color.parseColor("#323232"));
                }
                break;
            case 2:
                if (sortPopup != null && sortPopup.isShowing()) {
                    sortPopup.dismiss();
                    sortPopup = null;
                    popupState = 0;

                    sortTextSuspend.setTextColor(Color.parseColor("#323232"));
                }
                break;
            case 3:
                if (filterPopup != null && filterPopup.isShowing()) {
                    filterPopup.dismiss();
                    filterPopup = null;
                    popupState = 0;

                    filterTextSuspend.setTextColor(Color.parseColor("#323232"));
                }
                break;
            case 4:
                if (areaPopup != null && areaPopup.isShowing()) {
                    areaPopup.dismiss();
                    areaPopup = null;
                    popupState = 0;

                    cityTextSuspend.setTextColor(Color.parseColor("#323232"));
                }
                break;
        }
    }

    public void togglePopup(int popupType, boolean remember) {
        // The same type as the open popup closes it, so a second tap on a tab closes it. Example:
        // sort open (state 2) and filter tapped: closePopup(2) runs, then showFilterPopup sets
        // state 3.
        if (popupType == popupState) {
            closePopup(popupState);
            // remember puts the type back into popupState although nothing is showing; every call
            // shown here passes false.
            if (remember) {
                popupState = popupType;
            }
        } else {
            // With no popup open, popupState is 0 and this call does nothing.
            closePopup(popupState);
            switch (popupType) {
                case 1:
                    showCategoryPopup();
                    break;
                case 2:
                    showSortPopup();
                    break;
                case 3:
                    showFilterPopup();
                    break;
                case 4:
                    showAreaPopup();
                    break;
            }
        }
    }

    @NonNull
    private AdapterView.OnItemClickListener createCategoryItemListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The tapped row's check mark is shown before the popup closes.
                view.findViewById(R.id.popupwindow_category_item_dui).setVisibility(View
                        .VISIBLE);
                // Position 0 is the id "0" entry added in setResultData, which resets the choice
                // to all categories.
                if (position == 0) {
                    categoryTextSuspend.setText("分类");
                    categoryTextHeader.setText("分类");
                    selectedCategoryName = "分类";
                    categoryId = 0;
                } else {
                    categoryTextSuspend.setText(categories.get(position).getName());
                    categoryTextHeader.setText(categories.get(position).getName());
                    // The id is parsed from the category's string id; the name is kept for the
                    // popup labels in bindPopupViews.
                    categoryId = NumberUtils.parseInt(categories.get(position).getId());
                    selectedCategoryName = categories.get(position).getName();
                }

                // Same test as onScrolled: while the header's bar is still below the top bar, the
                // suspended bar is hidden again.
                if (getHeadSortScreenY() > topBarHeight + statusBarHeight + 2) {
                    filterLayout.setVisibility(View.GONE);
                }

                // popupState is 1 here, so this closes the popup; refreshList2 then reloads from
                // page 0.
                togglePopup(1, false);
                refreshList2();
            }
        };
    }


    @NonNull
    private AdapterView.OnItemClickListener createFilterItemListener(final List<BeauticianInfo>
                                                                             facets, final
                                                                     FacetListAdapter adapter) {
        // Handles taps in the single-choice list of type "0" facets; the choice only reaches the
        // search when the confirm button builds filterParams.
        return new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                selectedFacet = facets.get(position);
                int selected = -1;
                // The loop keeps the last index whose type is "0", so at most one such entry is
                // removed before the tapped facet is added. This list uses single choice, while
                // the grid listener adds and removes freely.
                for (int i = 0; i < selectedFacets.size(); i++) {
                    if (TextUtils.equals(selectedFacets.get(i).getType(), "0")) {
                        selected = i;
                    }
                }
                if (selected != -1) {
                    selectedFacets.remove(selected);
                }
                selectedFacets.add(selectedFacet);
                // The list adapter is told which facet to mark and then redrawn.
                adapter.setSelectedFacet(selectedFacet);
                adapter.notifyDataSetChanged();
            }
        };
    }

    @NonNull
    private AdapterView.OnItemClickListener createFacetItemListener(final List<BeauticianInfo>
                                                                             facets) {
        // Handles taps on the grid of type "1" and "2" facets, toggling membership in
        // selectedFacets and swapping the check icon, the background image and the cell
        // background.
        return new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                ImageView icon = (ImageView) view.findViewById(R
                        .id.facets_dui);
                ImageView img = (ImageView) view.findViewById(R
                        .id.facet_bg);
                LinearLayout facetImg = (LinearLayout) view.findViewById(R
                        .id.facet_item);

                // The check icon's visibility is the only record of whether this cell is selected.
                // Removal uses the list's own equality on the BeauticianInfo object taken from facets.
                if (icon.getVisibility() == View.GONE) {
                    icon.setVisibility(View.VISIBLE);
                    img.setVisibility(View.GONE);
                    selectedFacets.add(facets.get
                            (position));
                    facetImg.setBackgroundResource(R.drawable
                            .round_corner_light_orange);
                } else {
                    selectedFacets.remove(facets.get
                            (position));
                    icon.setVisibility(View.GONE);
                    img.setVisibility(View.VISIBLE);
                    facetImg.setBackgroundResource(R.drawable
                            .round_corner_gray_stroke);
                }
            }
        };
    }

    private void showSortPopup() {
        // The state is set before the popup is built; the dismiss override below puts it back to
        // 0.
        popupState = 2;
        View sortView = getLayoutInflater().inflate(R.layout.popup_window_sort, null, false);
        TextView sort = (TextView) sortView.findViewById(R.id.tv_sort_pop);
        TextView smartSort = (TextView) sortView.findViewById(R.id.tv_sort);
        TextView distance = (TextView) sortView.findViewById(R.id.tv_distance);
        TextView fuwu = (TextView) sortView.findViewById(R.id.tv_service);
        TextView pingfen = (TextView) sortView.findViewById(R.id.tv_high_score);

        // The popup's own sort tab is coloured as the active one.
        sort.setTextColor(Color.parseColor("#FFAE00"));

        // The current option is found from the header's sort label, so these four strings must
        // match the ones the option listeners below set. The matching row is coloured and its
        // image hidden.
        switch (sortTextHeader.getText().toString()) {

            case "排序":
                smartSort.setTextColor(Color.parseColor("#FFAE00"));
                sortView.findViewById(R.id.capacity_sort_img).setVisibility(View.GONE);
                break;
            case "距离最近":
                distance.setTextColor(Color.parseColor("#FFAE00"));
                sortView.findViewById(R.id.distance_sort_img).setVisibility(View.GONE);
                break;
            case "服务最多":
                fuwu.setTextColor(Color.parseColor("#FFAE00"));
                sortView.findViewById(R.id.service_sort_img).setVisibility(View.GONE);
                break;
            case "评分最高":
                pingfen.setTextColor(Color.parseColor("#FFAE00"));
                sortView.findViewById(R.id.comment_sort_img).setVisibility(View.GONE);
                break;
        }

        // The popup's tab row is wired and labelled from the current selection.
        bindPopupViews(sortView);
        //智能排序
        sortView.findViewById(R.id.smart_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                sortTextHeader.setText("排序");
                sortTextSuspend.setText("排序");
                // popupState is 2, so this closes the popup before sortOrder changes and the list
                // reloads.
                togglePopup(2, false);
                sortOrder = "default";
                refreshList2();
            }
        });
        //距离最近
        sortView.findViewById(R.id.distance_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                sortTextHeader.setText("距离最近");
                sortTextSuspend.setText("距离最近");
                togglePopup(2, false);
                sortOrder = "distance";
                refreshList2();
            }
        });
        //服务最多
        sortView.findViewById(R.id.fuwu_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                sortTextHeader.setText("服务最多");
                sortTextSuspend.setText("服务最多");
                togglePopup(2, false);
                sortOrder = "num";

                refreshList2();
            }
        });
        //评分最高
        sortView.findViewById(R.id.pingfen_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                sortTextHeader.setText("评分最高");
                sortTextSuspend.setText("评分最高");
                togglePopup(2, false);
                sortOrder = "eval";
                refreshList2();
            }
        });

        // showAsDropDown(View) adds the mask over baseContent; dismiss removes it, hides the
        // suspended bar while the header's bar is below the top bar, restores both sort label
        // colours and clears popupState.
        sortPopup = new PopupWindow(activity) {
            @Override
            public void showAsDropDown(View anchor) {
                super.showAsDropDown(anchor);
                addMaskView((FrameLayout) baseContent);

            }

            @Override
            public void dismiss() {
                super.dismiss();
                removeMaskView((FrameLayout) baseContent);
                if (getHeadSortScreenY() > topBarHeight + statusBarHeight + 2) {
                    filterLayout.setVisibility(View.GONE);
                }
                sortTextHeader.setTextColor(Color.parseColor("#323232"));
                sortTextSuspend.setTextColor(Color.parseColor("#323232"));
                popupState = 0;
            }
        };
        sortPopup.setContentView(sortView);
        sortPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        sortPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        sortPopup.setFocusable(true);
        sortPopup.setTouchable(true);
        PopupWindow sortPopupDelegate = sortPopup;
        FrameLayout mAnchorDelegate = topBar2;
        sortPopup.setBackgroundDrawable(new ColorDrawable(0));
        setTouchModal(sortPopup, false);
        sortPopup.setOutsideTouchable(false);
        // sortPopupDelegate is declared as PopupWindow, so the instanceof test holds whenever it
        // is non-null and the window is shown below topBar2 through VdsAgent.showAsDropDown.
        if (!(sortPopupDelegate instanceof PopupWindow)) {
            sortPopupDelegate.showAsDropDown(mAnchorDelegate);
        } else {
            VdsAgent.showAsDropDown((PopupWindow) sortPopupDelegate, mAnchorDelegate);
        }
    }


    private void showAreaPopup() {
        // State 4 marks the city popup as open.
        popupState = 4;
        AreaFilterView view = (AreaFilterView) LayoutInflater.from(activity).inflate
                (R
                        .layout.popupwindow_area, null);

        view.findViewById(R.id
                .relativeLayout_category_pop).setOnClickListener(this);
        view.findViewById(R.id
                .relativeLayout_sort_pop).setOnClickListener(this);
        view.findViewById(R.id
                .relativeLayout_filter_pop).setOnClickListener(this);
        view.findViewById(R.id
                .relativelayout_city_pop).setOnClickListener(this);
        TextView city = (TextView) view.findViewById(R.id.tv_city_pop);
        city.setTextColor(Color.parseColor("#FFAE00"));
        // The area view is filled from cityList, which the city tabs check to be non-empty before
        // this runs.
        view.set(cityList);
        view.listener = new AreaFilterView.OnSelectionListener() {

            @Override
            public void onSelected(AreaModel district, AreaModel bizArea) {
                // popupState is 4, so this closes the popup before the selection is applied.
                togglePopup(4, false);

                if (bizArea == null) {//选择了省市
                    // The district id becomes a string, so id 310 gives "310", and areaId goes
                    // back to 0.
                    areaParam = "" + district.getId();

                    areaId = 0;
                    cityTextSuspend.setText(district.getName());
                    cityTextHeader.setText(district.getName());
                    refreshList2();
                    selectedAreaName = district.getName();

                } else {//选择了行政区
                    // A biz-area with id 0 is handled like choosing its district.
                    if (NumberUtils.toInt(bizArea.getId()) == 0) {
                        areaId = 0;
                        areaParam = "" + district.getId();
                        cityTextSuspend.setText(district.getName());
                        cityTextHeader.setText(district.getName());
                        selectedAreaName = district.getName();
                    } else {
                        // A real biz-area is sent as areaId, and areaParam is cleared so only one
                        // area filter is sent.
                        areaId = bizArea.getId();
                        areaParam = null;
                        cityTextSuspend.setText(bizArea.getName());
                        cityTextHeader.setText(bizArea.getName());
                        selectedAreaName = bizArea.getName();
                    }
                    // Both paths reload the list from the first page.
                    pageIndex = 0;
                    refreshList2();
                }
            }
        };
        // This popup overrides the three-argument showAsDropDown to add the mask; its dismiss only
        // removes the mask and clears popupState, without changing any label colour.
        areaPopup = new PopupWindow(activity) {
            @Override
            public void showAsDropDown(View anchor, int xoff, int yoff) {
                super.showAsDropDown(anchor, xoff, yoff);
                addMaskView((FrameLayout) baseContent);

            }

            @Override
            public void dismiss() {
                super.dismiss();
                removeMaskView((FrameLayout) baseContent);
                popupState = 0;
            }
        };
        bindPopupViews(view);
        areaPopup.setContentView(view);
        // Width is the screen width in pixels rather than MATCH_PARENT as in the other popups.
        areaPopup.setWidth(DensityUtils.getScreenWidth(activity));
        areaPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        areaPopup.setFocusable(true);
        areaPopup.setBackgroundDrawable(new ColorDrawable(0));
        areaPopup.setTouchable(true);
        setTouchModal(areaPopup, false);
        areaPopup.setOutsideTouchable(false);
        PopupWindow window = areaPopup;
        FrameLayout vv = topBar2;
        if (!(window instanceof PopupWindow)) {
            window.showAsDropDown(vv);
        } else {
            VdsAgent.showAsDropDown((PopupWindow) window, vv);
        }
    }

    public void addMaskView(ViewGroup baseContent) {
        // A full-size black view at 0.5 alpha is appended as the last child of baseContent to dim
        // the page under an open popup; removeMaskView relies on it being last.
        FrameLayout mask = new FrameLayout(activity);
        mask.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mask.setBackgroundColor(getResources().getColor(R.color.black));
        mask.setAlpha(0.5f);
        baseContent.addView(mask);
    }

    public void removeMaskView(ViewGroup baseContent) {
        // With no children, getChildAt(-1) returns null and nothing is removed.
        View topView = baseContent.getChildAt(baseContent.getChildCount() - 1);
        if (topView instanceof FrameLayout) {
            baseContent.removeView(topView);
        }
    }

    private void showCategoryPopup() {
        // State 1 marks the category popup as open.
        popupState = 1;
        View categoryView = getLayoutInflater().inflate(R.layout.popup_window_category, null);
        TextView categoryTextXia = (TextView) categoryView.findViewById(R.id.tv_category_pop);

        categoryTextXia.setTextColor(Color.parseColor("#FFAE00"));

        bindPopupViews(categoryView);
        // showAsDropDown(View) adds the mask; dismiss removes it, sets the list's alpha back to 1,
        // clears popupState, hides the suspended bar while the header's bar is below the top bar
        // and resets the header label colour.
        categoryPopup = new PopupWindow(activity) {
            @Override
            public void showAsDropDown(View anchor) {
                super.showAsDropDown(anchor);
                addMaskView((FrameLayout) baseContent);
            }

            @Override
            public void dismiss() {
                super.dismiss();
                removeMaskView((FrameLayout) baseContent);
                recyclerView2.setAlpha(1.0f);
                popupState = 0;
                if (getHeadSortScreenY() > topBarHeight + statusBarHeight + 2) {
                    filterLayout.setVisibility(View.GONE);
                }
                categoryTextHeader.setTextColor(Color.parseColor("#323232"));
                categoryTextHeader.setTextColor(Color.parseColor("#323232"));
            }
        };
        ListView lvCategory = (ListView) categoryView.findViewById(R.id.categorylist);
        lvCategory.setDivider(divider);
        lvCategory.setDividerHeight(1);

        setTouchModal(categoryPopup, false);
        // The adapter gets the categories and the suspended bar's current category label text.
        lvCategory.setAdapter(new CategoryListAdapter(categories, activity, categoryTextSuspend
                .getText()
                .toString()));
        // Row taps go to createCategoryItemListener, which updates the selection and reloads the
        // list.
        lvCategory.setOnItemClickListener(createCategoryItemListener());
        categoryPopup.setTouchable(true);
        categoryPopup.setContentView(categoryView);
        categoryPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        categoryPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        categoryPopup.setFocusable(true);

        categoryPopup.setBackgroundDrawable(new ColorDrawable(0));
        categoryPopup.setOutsideTouchable(false);
        PopupWindow popupWindow = categoryPopup;
        FrameLayout mAnchor = topBar2;
        if (!(popupWindow instanceof PopupWindow)) {
            popupWindow.showAsDropDown(mAnchor);
        } else {
            VdsAgent.showAsDropDown((PopupWindow) popupWindow, mAnchor);
        }
    }

    private void showFilterPopup() {
        final List<BeauticianInfo> facets = new ArrayList<>();
        final List<BeauticianInfo> filter = new ArrayList<>();

        // Entries are sorted by type. "1" and "2" go to facets, "0" goes to filter, and entries
        // whose type is null or any other value are left out. Both the grid and the list below are
        // built from filter.
        for (BeauticianInfo facet : filters) {
            if (facet.getType() != null) {
                if (facet.getType().equals("1") || facet.getType().equals
                        ("2")) {
                    facets.add(facet);
                } else if (facet.getType()
                        .equals("0")) {
                    filter.add(facet);
                }
            }
        }
        // The state is set only after the facets are split, just before the popup is built.
        popupState = 3;
        View filterView = getLayoutInflater().inflate(R.layout.popup_window_filter, null,
                false);
        TextView filterTextXia = (TextView) filterView.findViewById(R.id.tv_filter_pop);
        filterTextXia.setTextColor(Color.parseColor("#FFAE00"));
        bindPopupViews(filterView);
        GridView gvFilter = (GridView) filterView.findViewById(R.id
                .popupwindw_filter_gridview);
        // The grid shows facets (types "1" and "2") and receives selectedFacets; the list below
        // shows filter (type "0") and is given the current selectedFacet.
        final FacetGridAdapter adapter = new FacetGridAdapter(facets,
                activity, selectedFacets);
        gvFilter.setAdapter(adapter);
        gvFilter.setOnItemClickListener(createFacetItemListener(facets));
        ListView luxuryList = (ListView) filterView.findViewById(R.id
                .popupwindow_filter_listview);
        luxuryList.setDivider(divider);
        luxuryList.setDividerHeight(1);
        final FacetListAdapter listAdapter = new FacetListAdapter(filter, activity);
        listAdapter.setSelectedFacet(selectedFacet);

        luxuryList.setAdapter(listAdapter);
        luxuryList.setOnItemClickListener(createFilterItemListener(filter, listAdapter));

        // showAsDropDown(View) adds the mask; dismiss removes it, hides the suspended bar while
        // the header's bar is below the top bar, resets the header filter label colour and clears
        // popupState.
        filterPopup = new PopupWindow(activity) {
            @Override
            public void showAsDropDown(View anchor) {
                super.showAsDropDown(anchor);
                addMaskView((FrameLayout) baseContent);
            }

            @Override
            public void dismiss() {
                super.dismiss();
                removeMaskView((FrameLayout) baseContent);
                if (getHeadSortScreenY() > topBarHeight + statusBarHeight + 2) {
                    filterLayout.setVisibility(View.GONE);
                }

                filterTextHeader.setTextColor(Color.parseColor("#323232"));
                popupState = 0;
            }
        };
        setTouchModal(filterPopup, false);
        filterView.findViewById(R.id.favorable).setOnClickListener(new View
                .OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        filterPopup.setContentView(filterView);
        filterPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        filterPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        filterPopup.setFocusable(true);
        filterPopup.setTouchable(true);
        filterPopup.setBackgroundDrawable(new ColorDrawable(0));
        filterPopup.setOutsideTouchable(false);
        PopupWindow popupWindow = filterPopup;
        FrameLayout mAnchor = topBar2;
        if (!(popupWindow instanceof PopupWindow)) {
            popupWindow.showAsDropDown(mAnchor);
        } else {
            VdsAgent.showAsDropDown((PopupWindow) popupWindow, mAnchor);
        }

        // Closes the popup, then either serialises selectedFacets to JSON into filterParams and
        // colours both filter labels, or clears filterParams and restores their colour; the list
        // reloads either way.
        filterView.findViewById(R.id.filter_confirm).setOnClickListener(new View
                .OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                togglePopup(3, false);
                if (selectedFacets.size() > 0) {
                    filterTextHeader.setTextColor(Color.parseColor("#FFAE00"));
                    filterTextSuspend.setTextColor(Color.parseColor("#FFAE00"));
                    filterParams = JsonUtil.toJson(selectedFacets);
                } else {
                    filterTextHeader.setTextColor(Color.parseColor("#323232"));
                    filterTextSuspend.setTextColor(Color.parseColor("#323232"));
                    filterParams = null;
                }
                refreshList2();
            }
        });
        filterView.findViewById(R.id.filter_clear).setOnClickListener(new View
                .OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clear empties the selection and filterParams and redraws both adapters but does
                // not reload; the list changes only after confirm or another refresh.
                selectedFacets.clear();
                selectedFacet = null;
                listAdapter.setSelectedFacet(selectedFacet);
                listAdapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
                filterParams = null;
            }
        });
    }

    protected void bindPopupViews(View popContent) {
        // Wires the popup's own tab row to onClick and copies the current selection into its
        // labels so they match the header.
        popContent.findViewById(R.id
                .relativelayout_city_pop).setOnClickListener(this);
        popContent.findViewById(R.id
                .relativeLayout_category_pop).setOnClickListener(this);
        popContent.findViewById(R.id
                .relativeLayout_sort_pop).setOnClickListener(this);
        popContent.findViewById(R.id
                .relativeLayout_filter_pop).setOnClickListener(this);
        TextView categorytv = (TextView) popContent.findViewById(R.id.tv_category_pop);
        TextView sorttv = (TextView) popContent.findViewById(R.id.tv_sort_pop);
        TextView filtertv = (TextView) popContent.findViewById(R.id.tv_filter_pop);
        // A chosen category is first labelled with selectedCategoryName and then with the name of
        // the categories entry whose id matches.
        if (categoryId != 0) {
            ((TextView) popContent.findViewById(R.id.tv_category_pop)).setText
                    (selectedCategoryName);
        }


        // Either area field being set means an area has been chosen.
        if (areaId != 0 || areaParam != null) {
            ((TextView) popContent.findViewById(R.id.tv_city_pop)).setText(selectedAreaName);
        }

        if (categoryId != 0) {
            for (Category model : categories) {
                // Ids that do not parse count as -1, which never equals a chosen categoryId.
                if (NumberUtils.toIntOrDefault(model.getId(), -1) == categoryId) {
                    categorytv.setText(model.getName());
                }
            }
        }

        // Maps sortOrder back to the label text that showSortPopup switches on; "eval", for
        // example, gives "评分最高".
        switch (sortOrder) {
            case "default":
                sorttv.setText("排序");
                break;
            case "distance":
                sorttv.setText("距离最近");
                break;
            case "eval":
                sorttv.setText("评分最高");
                break;
            case "num":
                sorttv.setText("服务最多");
                break;
        }

        if (filterParams != null) {
            filtertv.setTextColor(Color.parseColor("#FFAE00"));
        }
    }

    public static int measureHeight(View view) {
        // UNSPECIFIED in both directions measures the view at its natural height, free of any size
        // limit from a parent.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public static void setTouchModal(PopupWindow popWindow, boolean isTouchModal) {
        if (popWindow == null) return;
        try {
            // getDeclaredMethod looks only at PopupWindow itself. Any exception, such as a missing
            // method or refused access, is printed and ignored, leaving the window as it was;
            // every call here passes false.
            Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean
                    .class);
            method.setAccessible(true);
            method.invoke(popWindow, isTouchModal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key while a popup is open closes it and consumes the event; otherwise the base class
        // handles the key.
        if (popupState != 0) {
            closePopup(popupState);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    //刷新list
    public void refreshList2() {
        // Hides the suspended bar, scrolls back by the distance summed in onScrolled plus that
        // bar's height, resets paging, clears the adapter and requests page 0 with the current
        // selection. Example: after 900 px of scrolling with a 120 px bar it scrolls by -1020.
        filterLayout.setVisibility(View.GONE);
        recyclerView2.scrollBy(0, -scrollDistance - filterLayout.getHeight());
        scrollDistance = 0;
        pageIndex = 0;
        createAdapter().clear();
        requestServices(categoryId, sortOrder, filterParams, areaId, areaParam);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.ic_no_data;
    }

    @Override
    protected String getEmptyText() {
        return "暂无服务";
    }

    private void requestServices(final Integer categoryId, final String sortOrder, final
    String filterParams, final Integer areaId, final String areaParam) {
        // isDefaultQuery is true only when nothing is chosen: categoryId 0, sortOrder "default",
        // no filterParams, areaId 0, and areaParam null or "0". Choosing "distance" alone makes it
        // false; a null categoryId or areaId would throw on unboxing.
        if (categoryId == 0 && sortOrder.equals("default") && filterParams == null
                && areaId == 0 && (areaParam == null
                || areaParam.equals("0"))) {
            isDefaultQuery = true;
        } else {
            isDefaultQuery = false;
        }
        // Every search asks for 20 items at pageIndex, with the user's position and selected city
        // code.
        serviceApi.searchServices(categoryType, null, categoryId, isDefaultQuery, MNJBaseApplication
                        .getLongitude(),
                MNJBaseApplication.getLatitude(),
                sortOrder, null, areaId, areaParam, MNJBaseApplication.getSelectCityCode(),
                filterParams, 20,
                pageIndex);

    }

    @Override
    public void onEvent(String eventName, Object data) {
        super.onEvent(eventName, data);

        if ("onSizeChanged".equals(eventName)) {
            // data is the Integer top offset sent with the event.
            int top = (Integer) data;
            View body = findViewById(R.id.mViewBaseContent);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) emptyView.getLayoutParams();

            // Places the empty view halfway between top and the body's bottom, less 110 dp.
            // Example: top 600, body height 1800 and 110 dp as 330 px give (600 + 1800 - 330) / 2
            // = 1035.
            params.topMargin = (top + body.getHeight() - DensityUtils
                    .dp2px(activity, 110)) / 2;

            params.gravity = Gravity.CENTER_HORIZONTAL;
            emptyView.setLayoutParams(params);
        }
    }


    /**
     * Items that are topics get THEME_VIEW_TYPE. createItemHolderByType must answer that same
     * type with a theme view, or the bind cast fails.
     */
    @Override
    public int getItemType(int position) {
        Object o = createAdapter().getItem(position);
        // Only DiscoverEntry items whose isTheme is true count as topics; the header and every
        // other item fall through to the base type.
        if (o instanceof DiscoverEntry) {
            DiscoverEntry information = (DiscoverEntry) o;
            if (NumberUtils.toBoolean(information.getIsTheme())) {
                return THEME_VIEW_TYPE;
            }
        }
        return super.getItemType(position);
    }


    @Override
    public RecyclerViewHolder createItemHolderByType(ViewGroup parent, int type) {
        RecyclerViewHolder holder = null;
        // Topic rows get a ServiceThemeItemView holder; every other type is left to the base
        // class.
        if (type == THEME_VIEW_TYPE) {
            ServiceThemeItemView layout = new ServiceThemeItemView(activity);
            holder = new RecyclerViewHolder(layout);
        } else {
            holder = super.createItemHolderByType(parent, type);
        }
        return holder;
    }


}
