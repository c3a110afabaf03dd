/*
 * Lists shops around the user in the selected city, with a top bar for refreshing the location and
 * three drop-down popups for area, sort order and facet filters. Each popup is built on its first
 * tap and dims the content with a mask while it is shown. A choice in any popup sets pageIndex to
 * 0 and calls loadShops, which sends the current sortType, areaId, subAreaId, selected filters and
 * paging to ShoppingMallPresenter. Presenter results come back through setResultData: city areas
 * fill cityList for the area popup, shop facets fill filterItems for the filter grid, and any
 * other type goes to the base class. loadFirstPage requests areas and facets and may show a GPS or
 * permission prompt before shops load, while a LocationEvent subscriber stops the refresh spinner
 * and rewrites the address.
 */
package com.dalvavio.customer.store;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.customer.ui.activity.beautician.BeauticianFilterItemView;
import com.dalvavio.customer.ui.widget.beautician.AreaFilterView;
import com.dalvavio.customer.ui.widget.discover.ShopItemView;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.bean.GpsInfo;
import com.dalvavio.support.event.LocationEvent;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.CityListPresenter;
import com.dalvavio.support.presenter.impl.ShoppingMallPresenter;
import com.dalvavio.support.ui.BaseListAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.ui.widget.CustomAlertDialog;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.PermissionUtils;
import com.dalvavio.support.utils.SharedPreferenceUtil;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.AreaModel;
import io.swagger.client.model.BeauticianInfo;
import io.swagger.client.model.ShopItem;

import java.util.ArrayList;
import java.util.List;

public class AroundStoreActivity extends CustomerBaseActivity {
    /**
     * Sort keys sent to the server as sortType; the sort popup compares them case-insensitively to
     * decide which row to show as activated.
     */
    private static final String SORT_DEFAULT = "default";
    private static final String SORT_DISTANCE = "distance";
    private static final String SORT_NUM = "num";
    private static final String SORT_EVAL = "eval";
    /**
     * Shows the current address, with a leading country prefix and the GPS city name stripped by
     * refreshLocation.
     */
    private TextView locationText;

    /**
     * The whole location strip; a tap on it spins refreshIcon and starts a GPS refresh.
     */
    private View topBar3;
    private View areaView;
    private TextView areaText;
    private View sortView;
    private TextView sortText;
    private View filterView;
    private TextView filterText;

    private ImageView refreshIcon;

    /**
     * Built once in initRotateAnimation and reused on every refresh tap.
     */
    private RotateAnimation refreshAnimation;

    /**
     * Each popup stays null until its anchor is first tapped, then is kept and reused on later
     * opens.
     */
    private PopupWindow sortPopup;
    private PopupWindow filterPopup;
    private PopupWindow areaPopup;


    /**
     * Used here only for loadCityAreas in loadFirstPage; the areas arrive in setResultData under
     * the "getCityWithLevel" type.
     */
    private CityListPresenter facetPresenter;

    @Override
    public void setContentView(int layoutResID) {
        // The base layout must be inflated first, because topBarLeft and topBarRight are only
        // usable after the super call; both are then widened to 50 dp.
        super.setContentView(layoutResID);
        ViewGroup.LayoutParams layoutParams = topBarLeft.getLayoutParams();
        layoutParams.width = DensityUtils.dp2px(activity, 50);
        topBarLeft.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = topBarRight.getLayoutParams();
        layoutParams2.width = DensityUtils.dp2px(activity, 50);
        topBarRight.setLayoutParams(layoutParams2);
    }

    @Override
    protected void initPhotoHelper() {
        super.initPhotoHelper();
        // Both presenters and contentLayout must exist before any click or load, since loadShops,
        // loadFirstPage and every mask call use them.
        shopListPresenter = new ShoppingMallPresenter(this);
        facetPresenter = new CityListPresenter(this);
        contentLayout = (FrameLayout) findViewCompat(R.id.mViewBaseContent);
    }

    @Override
    protected String getPageName() {
        return "around_shop_list";
    }

    @Override
    protected void onTopBarLayoutAttached(FrameLayout flt) {
        // Inflates the custom top bar into flt and caches its views; refreshLocation runs here so
        // the address shows as soon as the bar exists.
        View v = View.inflate(activity, R.layout.around_store_top_bar, flt);
        locationText = (TextView) v.findViewById(R.id.tv_location);
        topBar3 = v.findViewById(R.id.ll_top_bar);
        areaView = v.findViewById(R.id.area_fl);
        sortView = v.findViewById(R.id.sort_fl);
        filterView = v.findViewById(R.id.filter_fl);

        areaText = (TextView) v.findViewById(R.id.area_tv);
        filterText = (TextView) v.findViewById(R.id.filter_tv);

        refreshLocation();

        refreshIcon = ViewUtils.findView(v, R.id.iv_refresh);
        initRotateAnimation();

        // The sort label is looked up inside sortView rather than the whole bar.
        sortText = ViewUtils.findView(sortView, R.id.sort_tv);
    }

    /**
     * Spins the refresh icon one full turn every 2000 ms around its centre (0.5, 0.5 of its own
     * size). It keeps turning until the LocationEvent handler clears it.
     */
    private void initRotateAnimation() {
        refreshAnimation = new RotateAnimation(0, 360f, RotateAnimation.RESTART, 0.5f, RotateAnimation.RESTART, 0.5f);
        refreshAnimation.setInterpolator(new LinearInterpolator());
        refreshAnimation.setDuration(2000);//设置动画持续时间
        refreshAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
        refreshAnimation.setRepeatMode(Animation.INFINITE);
        refreshAnimation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        refreshAnimation.setFillEnabled(true);//是否使用fillAfter
    }

    @Override
    protected void initData() {
        super.initData();
        // Every anchor and the location strip route their clicks through onClick below.
        areaView.setOnClickListener(this);
        sortView.setOnClickListener(this);
        filterView.setOnClickListener(this);
        topBar3.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        PopupWindow popup;
        // The sort rows and the filter reset and confirm buttons get this listener only when their
        // popups are built, so those cases run only after their popup exists.
        switch (v.getId()) {
            // The icon keeps spinning until a LocationEvent arrives.
            case R.id.ll_top_bar: {
                refreshIcon.setVisibility(View.VISIBLE);
                refreshIcon.startAnimation(refreshAnimation);
                startGpsService();
                break;
            }
            case R.id.area_fl:
                // The area popup needs cityList, so a tap before the areas arrive builds nothing
                // and shows nothing.
                initAreaPopup();
                if (areaPopup != null) {
                    VdsAgent.showAsDropDown(areaPopup, areaView, 0, 1);
                    areaPopup.update();
                }
                break;
            case R.id.sort_fl:
                // initSortPopup returns at once when sortPopup already exists, so the second call
                // builds nothing.
                initSortPopup();
                initSortPopup();
                popup = sortPopup;
                VdsAgent.showAsDropDown(popup, sortView, 0, 1);
                popup.update();


                break;
            // Each sort row closes the popup, stores its key, restarts at page 0, relabels the
            // sort text and reloads; for example the distance row sets sortType to "distance" and
            // pageIndex to 0.
            case R.id.smart_sort:
                sortPopup.dismiss();
                sortType = SORT_DEFAULT;
                pageIndex = 0;
                sortText.setText("智能排序");
                loadShops();
                break;
            case R.id.distance_sort:
                sortPopup.dismiss();
                sortType = SORT_DISTANCE;
                pageIndex = 0;
                sortText.setText("距离最近");
                loadShops();
                break;
            case R.id.service_sort:
                sortPopup.dismiss();
                sortType = SORT_NUM;
                pageIndex = 0;
                sortText.setText("服务最多");
                loadShops();
                break;
            case R.id.score_sort:
                sortPopup.dismiss();
                sortType = SORT_EVAL;
                pageIndex = 0;
                sortText.setText("评分最高");
                loadShops();
                break;

            case R.id.filter_fl:
                initFilterPopup();
                popup = filterPopup;
                VdsAgent.showAsDropDown(popup, filterView, 0, 1);
                popup.update();
                break;
            case R.id.reset_tv: {
                // Only the item views the grid has created are reset, since getChildCount counts
                // children and not adapter items.
                int childCount = filterGrid.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View filterItem = filterGrid.getChildAt(i);
                    if (filterItem instanceof BeauticianFilterItemView) {
                        ((BeauticianFilterItemView) filterItem).reset();
                    }
                }
                filterPopup.dismiss();
                selectedFilters.clear();
                pageIndex = 0;
                // The filter label goes back to its plain dark colour once no filter is selected.
                filterText.setTextColor(Color.parseColor("#ff323232"));
                loadShops();
                break;
            }
            case R.id.confirm_tv:
                pageIndex = 0;
                filterPopup.dismiss();
                // selectedFilters is rebuilt from scratch from checked items; with items 1 and 3
                // of 5 checked it holds those two BeauticianInfo, which loadShops then sends as
                // JSON.
                int childCount = filterGrid.getChildCount();
                selectedFilters.clear();
                for (int i = 0; i < childCount; i++) {
                    View filterItem = filterGrid.getChildAt(i);
                    if (filterItem instanceof BeauticianFilterItemView) {
                        if (((BeauticianFilterItemView) filterItem).isChecked()) {
                            selectedFilters.add(((BeauticianFilterItemView) filterItem).beautician);
                        }
                    }
                }
                loadShops();
                break;
        }

    }

    private void initAreaPopup() {
        // Built only once, and only after the city areas have arrived.
        if (areaPopup == null && cityList != null) {
            areaFilterView = (AreaFilterView) LayoutInflater.from(activity).inflate(R.layout.area_filter, null);
            areaFilterView.set(cityList);
            areaFilterView.listener = new AreaFilterView.OnSelectionListener() {
                @Override
                public void onSelected(AreaModel i, AreaModel j) {
                    areaPopup.dismiss();
                    Integer districtId = i.getId();
                    if (districtId == null) {
                        areaId = null;
                    } else {
                        areaId = "" + districtId;
                    }
                    // A district id that toInt reads as 0 stands for the whole city, so the label
                    // returns to the dark grey font.
                    if (NumberUtils.toInt(districtId) == 0) {
                        areaText.setTextColor(getResources().getColor(R.color.font_dark_grey));
                    }
                    if (j == null || NumberUtils.toInt(j.getId()) == 0) {
                        subAreaId = null;
                        if (districtId == null || districtId == 0) {
                            areaText.setText("全城");
                        } else {
                            areaText.setText(i.getName());
                        }
                    } else {
                        subAreaId = j.getId();
                        areaText.setText(j.getName());
                    }
                    pageIndex = 0;
                    loadShops();
                }
            };
            // Showing adds a mask and dismissing removes one, so each open and close leaves
            // contentLayout with the same children.
            areaPopup = new PopupWindow(activity) {

                @Override
                public void showAsDropDown(View anchor, int xoff, int yoff) {
                    super.showAsDropDown(anchor, xoff, yoff);
                    addMaskLayer(contentLayout);
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    removeMaskLayer(contentLayout);
                }
            };
            areaPopup.setContentView(areaFilterView);
            // Full screen width and 380 dp tall; the transparent background together with
            // focusable and outside-touchable lets a tap outside close the popup through dismiss,
            // which also removes the mask.
            areaPopup.setWidth(DensityUtils.getScreenWidth(activity));
            areaPopup.setHeight(DensityUtils.dp2px(activity, 380));
            areaPopup.setFocusable(true);
            areaPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            areaPopup.setOutsideTouchable(true);
            areaPopup.setTouchable(true);
        }
    }

    /**
     * True from a city change in loadFirstPage until that city's areas arrive; setResultData then
     * pushes the new areas into the built filter and resets the area label.
     */
    private boolean citiesLoading;
    /**
     * The city whose areas were last asked for.
     */
    private int areasCityCode;


    private void initSortPopup() {
        // Built once; the check icons are hidden and the chosen row is shown through its activated
        // state instead.
        if (sortPopup == null) {
            View v = LayoutInflater.from(activity).inflate(R.layout.beautician_sort, null);
            smartSortItem = ViewUtils.findView(v, R.id.smart_sort);
            distanceSortItem = ViewUtils.findView(v, R.id.distance_sort);
            serviceSortItem = ViewUtils.findView(v, R.id.service_sort);
            scoreSortItem = ViewUtils.findView(v, R.id.score_sort);
            ViewUtils.findView(v, R.id.iv_smart_sort_check).setVisibility(View.GONE);
            ViewUtils.findView(v, R.id.iv_distance_check).setVisibility(View.GONE);
            ViewUtils.findView(v, R.id.iv_service_number_check).setVisibility(View.GONE);
            ViewUtils.findView(v, R.id.iv_score_check).setVisibility(View.GONE);
            smartSortItem.setOnClickListener(this);
            distanceSortItem.setOnClickListener(this);
            serviceSortItem.setOnClickListener(this);
            scoreSortItem.setOnClickListener(this);
            sortPopup = new PopupWindow(activity) {

                @Override
                public void showAsDropDown(View anchor, int xoff, int yoff) {
                    super.showAsDropDown(anchor, xoff, yoff);
                    addMaskLayer(contentLayout);
                    // Re-marks the rows on every show so the highlight follows sortType; a
                    // sortType matching no key leaves the earlier states as they were.
                    if (SORT_DEFAULT.equalsIgnoreCase(sortType)) {
                        smartSortItem.setActivated(true);
                        distanceSortItem.setActivated(false);
                        serviceSortItem.setActivated(false);
                        scoreSortItem.setActivated(false);
                    } else if (SORT_DISTANCE.equalsIgnoreCase(sortType)) {
                        smartSortItem.setActivated(false);
                        distanceSortItem.setActivated(true);
                        serviceSortItem.setActivated(false);
                        scoreSortItem.setActivated(false);
                    } else if (SORT_NUM.equalsIgnoreCase(sortType)) {
                        smartSortItem.setActivated(false);
                        distanceSortItem.setActivated(false);
                        serviceSortItem.setActivated(true);
                        scoreSortItem.setActivated(false);
                    } else if (SORT_EVAL.equalsIgnoreCase(sortType)) {
                        smartSortItem.setActivated(false);
                        distanceSortItem.setActivated(false);
                        serviceSortItem.setActivated(false);
                        scoreSortItem.setActivated(true);
                    }
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    removeMaskLayer(contentLayout);
                }
            };
            sortPopup.setContentView(v);
            sortPopup.setWidth(DensityUtils.getScreenWidth(activity));
            // Full screen width and 180 dp tall, enough for the four sort rows.
            sortPopup.setHeight(DensityUtils.dp2px(activity, 180));
            sortPopup.setFocusable(true);
            sortPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            sortPopup.setOutsideTouchable(true);
            sortPopup.setTouchable(true);
        }
    }

    private void initFilterPopup() {
        if (filterPopup == null) {
            View v = LayoutInflater.from(activity).inflate(R.layout.beautician_filter, null);
            filterGrid = ViewUtils.findView(v, R.id.filter_gv);
            // Each grid item is a BeauticianFilterItemView filled from filterItems; onClick reads
            // its checked state and beautician back.
            filterGrid.setAdapter(new BaseListAdapter<BeauticianInfo>(filterItems, R.layout.beautician_filter_item) {
                @Override
                public void bindView(View convertView, BeauticianInfo beautician, int position) {
                    ((BeauticianFilterItemView) convertView).set(beautician);
                }
            });

            View resetView = ViewUtils.findView(v, R.id.reset_tv);
            View confirmView = ViewUtils.findView(v, R.id.confirm_tv);

            resetView.setOnClickListener(this);
            confirmView.setOnClickListener(this);
            filterPopup = new PopupWindow(activity) {
                @Override
                public void showAsDropDown(View anchor, int xoff, int yoff) {
                    super.showAsDropDown(anchor, xoff, yoff);
                    addMaskLayer(contentLayout);
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    removeMaskLayer(contentLayout);
                }
            };
            filterPopup.setContentView(v);
            filterPopup.setWidth(DensityUtils.getScreenWidth(activity));
            // Unlike the area and sort popups, the height follows the grid's content.
            filterPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            filterPopup.setFocusable(true);
            filterPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            filterPopup.setOutsideTouchable(true);
            filterPopup.setTouchable(true);
        }
    }

    private GridView filterGrid;
    private RelativeLayout smartSortItem;
    private RelativeLayout distanceSortItem;
    private RelativeLayout serviceSortItem;
    private RelativeLayout scoreSortItem;
    private AreaFilterView areaFilterView;
    private List<AreaModel> cityList;


    @Override
    public void setResultData(String type, Object result) {
        if ("getCityWithLevel".equals(type)) {
            // Unchecked cast; the presenter is expected to deliver a list of AreaModel for this
            // type.
            cityList = ((List<AreaModel>) result);
            // Only after a city change are the built area filter refilled and the label reset; a
            // plain reload keeps the user's area choice and label.
            if (citiesLoading) {
                if (areaFilterView != null) {
                    areaFilterView.set(cityList);
                }
                areaText.setText("全城");
            }
            citiesLoading = false;
        } else if (type.equalsIgnoreCase(Constants.DATASET_TYPE.SHOP_API.getShopFacets.toString())) {
            List<BeauticianInfo> li = (List<BeauticianInfo>) result;
            // Facets are appended; loadFirstPage clears filterItems before requesting them, so
            // repeated loads do not duplicate items.
            filterItems.addAll(li);
        } else {
            super.setResultData(type, result);
        }
    }

    private void refreshLocation() {
        // Falls back to a retry message when there is no GPS info or an empty address, then strips
        // a leading country prefix and the GPS city name with anchored regexes; with city "A" and
        // address "AB road" the label becomes "B road".
        GpsInfo gpsInfo = MNJBaseApplication.getInstance().getGpsInfo();
        String address = null;
        if (gpsInfo != null) {
            address = gpsInfo.getAddress();
        }
        address = TextUtils.isEmpty(address) ? "获取失败,请重试" : address;
        address = address.replaceAll("^中国", "");
        String gpsCityName = MNJApplication.getGpsCityName();
        if (!TextUtils.isEmpty(gpsCityName)) {
            address = address.replaceAll("^" + gpsCityName, "");
        }
        locationText.setText(address);
    }

    public void addMaskLayer(ViewGroup layout) {
        // A full-size black layer at 50% alpha, added as the last child so it lies over the list.
        FrameLayout maskLayer = new FrameLayout(activity);
        maskLayer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskLayer.setBackgroundColor(getResources().getColor(R.color.black));
        maskLayer.setAlpha(0.5f);
        layout.addView(maskLayer);
    }

    public void removeMaskLayer(ViewGroup layout) {
        // Removes only the last child and only when it is a FrameLayout, which relies on the mask
        // being the most recent child added.
        View view = layout.getChildAt(layout.getChildCount() - 1);
        if (view instanceof FrameLayout) {
            layout.removeView(view);
        }
    }


    /**
     * Subscribers returned here get event callbacks. On LocationEvent this stops the spinner
     * and rewrites the address.
     */
    @Override
    protected ArrayList getInitialList() {
        ArrayList array = new ArrayList();
        array.add(new LocationEvent() {
            @Override
            public void onEventMainThread(LocationEvent event) {
                super.onEventMainThread(event);
                // Stops the endless spin started by the location strip tap; the icon itself stays
                // visible.
                refreshIcon.clearAnimation();
                refreshIcon.setVisibility(View.VISIBLE);
                refreshLocation();
            }
        });
        return array;
    }

    @Override
    public RecyclerViewHolder createItemHolder(ViewGroup parent) {
        // Every shop row is a ShopItemView, filled in bindItem.
        ShopItemView shopItemView = new ShopItemView(activity);
        return new RecyclerViewHolder(shopItemView);
    }

    /**
     * super must run first, because the ShopItem is read from the R.id.data tag on the row.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder vh, int position) {
        super.bindItem(vh, position);
        ShopItem m = (ShopItem) vh.itemView.getTag(R.id.data);
        ((ShopItemView) vh.itemView).set(m);
    }

    /**
     * The district id as a string, null for the whole city.
     */
    private String areaId;

    /**
     * The sub-area id, null when no sub-area is chosen.
     */
    private Integer subAreaId;

    private String sortType = SORT_DEFAULT;

    private FrameLayout contentLayout;
    private ShoppingMallPresenter shopListPresenter;
    /**
     * In-memory flag that turns the GPS prompts off for this screen once the user goes to the
     * location settings; the persisted "show_gps_dialog" preference turns them off across
     * launches.
     */
    private boolean showGpsDialog = true;

    private void loadShops() {
        // Does not change pageIndex itself, so callers that want the first page set it to 0
        // beforehand.
        shopListPresenter.getShops(MNJBaseApplication.getLongitude(), MNJBaseApplication.getLatitude(), sortType, null, areaId, subAreaId,
                Integer.valueOf(MNJBaseApplication.getSelectCityCode()),
                JsonUtil.toJson(selectedFilters),
                pageSize, pageIndex);
    }

    private ArrayList<BeauticianInfo> filterItems = new ArrayList<>();
    private List<BeauticianInfo> selectedFilters = new ArrayList<>();
    private String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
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
    public void loadNextPage() {
        // Reloads with whatever pageIndex currently holds.
        loadShops();
    }

    @Override
    public void loadFirstPage() {
        // The areas and the filter items load on every path, the GPS and permission prompts too.
        // A changed city's areas replace those of the built area filter, and its area choice
        // starts again from the whole city; a plain reload keeps both.
        if (MNJApplication.getSelectCityCode() != areasCityCode) {
            areasCityCode = MNJApplication.getSelectCityCode();
            citiesLoading = true;
            areaId = null;
            subAreaId = null;
        }
        facetPresenter.loadCityAreas(Integer.valueOf(MNJApplication.getSelectCityCode()));
        filterItems.clear();
        shopListPresenter.getShopFacets();
        // Each prompt branch returns early and arranges its own loadShops call, from a dialog
        // button, directly, or from the permission grant, so shops are not requested twice.
        if (showGpsDialog && SharedPreferenceUtil.getPrefBoolean("show_gps_dialog", true)) {
            if (!MNJBaseApplication.isGPSEnabled()) {
                // GPS off: the dialog marks the preference false as soon as it shows, so it
                // appears at most once across launches; shops load when either button is tapped.
                new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.YES_NO) {

                    @Override
                    public void show() {
                        super.show();
                        SharedPreferenceUtil.setPrefBoolean("show_gps_dialog", false);
                    }
                }.setContentRes(R.string.openGPS).setYesButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        VdsAgent.onClick(this, dialogInterface, i);
                        dialogInterface.dismiss();
                        Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(gpsIntent, 0);
                        showGpsDialog = false;
                        loadShops();
                    }
                }).setNoButton("残忍拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        VdsAgent.onClick(this, dialogInterface, i);
                        dialogInterface.dismiss();
                        loadShops();
                    }
                }).show();
                return;
            }
            // Permission already denied: the app's settings page opens, a toast repeats the GPS
            // hint and shops load without location permission.
            if (PermissionUtils.isPermissionDenied(activity, locationPermissions)) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivity(intent);
                showToastRes(R.string.openGPS);
                loadShops();
                SharedPreferenceUtil.setPrefBoolean("show_gps_dialog", false);
                return;
            }
            // Permission not yet asked: request code 101 is used and shops load in onGranted.
            if (!PermissionUtils.hasPermissions(activity, locationPermissions)) {
                PermissionUtils.requestPermissions(activity, locationPermissions, 101, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        loadShops();
                    }
                });
                SharedPreferenceUtil.setPrefBoolean("show_gps_dialog", false);
                return;
            }
        }
        loadShops();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the shop rows when the user comes back to this screen.
        createAdapter().notifyDataSetChanged();
    }
}
