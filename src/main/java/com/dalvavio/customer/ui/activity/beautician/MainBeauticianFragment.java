/*
 * Main beautician search screen. A header with a keyword box and city, area, sort and filter
 * controls drives paged searches through BeauticianListPresenter. A quiet request fills the facet
 * list, and CityListPresenter loads the areas of the selected city. Each search re-reads state
 * kept in fields (keyword text, sortType, area ids and selectedFacets), so each control updates
 * its field, resets pageIndex to 0 and calls loadBeauticians. The area, sort and filter menus are
 * PopupWindows built on first use and dropped below the area button; each dims the content with a
 * mask while it is open.
 */
package com.dalvavio.customer.ui.activity.beautician;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.discover.SelectCityActivity;
import com.dalvavio.customer.ui.login.LoginActivity;
import com.dalvavio.customer.ui.mine.MyBeauticianActivity;
import com.dalvavio.customer.ui.widget.beautician.AreaFilterView;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.event.CityChangedEvent;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.BeauticianListPresenter;
import com.dalvavio.support.presenter.impl.CityListPresenter;
import com.dalvavio.support.ui.BaseListAdapter;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.KeyboardUtils;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import io.swagger.client.model.AreaModel;
import io.swagger.client.model.BeauticianInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit.RequestOptions;

public class MainBeauticianFragment extends BeauticianListFragment {
    private EditText keyWordEt;
    private TextView cityTv;
    private TextView areaTv;
    private TextView sortText;

    /**
     * Sort key sent to the server, one of "default", "distance", "num" or "eval"; set by the sort
     * menu and read when the menu highlights its current entry.
     */
    private String sortType = "default";
    /**
     * Facets checked at the last filter confirm, serialized to JSON for every search; empty until
     * the first confirm.
     */
    private List<BeauticianInfo> selectedFacets = new ArrayList<>();

    private View contentView;
    private View areaView, sortView;

    private View smartSortView, distanceSortView, serviceSortView, scoreSortView;
    private GridView filterGrid;
    private AreaFilterView areaFilterView;
    /**
     * Latest facets result. The filter grid's adapter is built over this same list, so the list is
     * cleared and refilled in place rather than replaced.
     */
    private final ArrayList<BeauticianInfo> facets = new ArrayList<>();
    private PopupWindow areaPopup;
    private PopupWindow filterPopup;
    private PopupWindow sortPopup;
    private BeauticianListPresenter beauticianPresenter;
    private CityListPresenter cityPresenter;
    private List<AreaModel> cityList;
    /**
     * Set by the city change event so that the next city-areas result refills the area popup and
     * resets the area label; cleared after any such result.
     */
    private boolean cityChanged;
    /**
     * District id from the area popup, kept as a string; null means no district filter.
     */
    private String areaId;
    private Integer subAreaId, regionId;
    private TextView titleTv;

    @Override
    protected void setupData() {
        super.setupData();
        beauticianPresenter = new BeauticianListPresenter(this);
        cityPresenter = new CityListPresenter(this);
        // Base content frame that showMask and hideMask add the dim overlay to; the popups cast it
        // to FrameLayout.
        contentView = findView(getView(), R.id.mViewBaseContent);
    }

    @Override
    public void reload() {
        super.reload();
        // A reload re-runs the search with the current sort and facets, then quietly refreshes the
        // facets and the area list for the selected city.
        loadBeauticians(sortType, selectedFacets);
        RequestOptions options = new RequestOptions();
        options.quiet = true;
        beauticianPresenter.loadFacets(options);
        cityPresenter.loadCityAreas(MNJApplication.getSelectCityCode());
    }

    @Override
    public void loadMore() {
        super.loadMore();
        loadBeauticians(sortType, selectedFacets);
    }

    protected void loadBeauticians(String sortType, List<BeauticianInfo> selectedFacets) {
        Double longitude = MNJBaseApplication.getLongitude();
        Double latitude = MNJBaseApplication.getLatitude();
        Integer city = MNJBaseApplication.getSelectCityCode();
        RequestOptions options = new RequestOptions();
        // Only the first page is requested with quiet and d set; later pages use default options.
        if (pageIndex == 0) {
            options.quiet = true;
            options.d = true;
        }
        // The keyword is read from the header box on every call, so initHeader must have run
        // before any search.
        beauticianPresenter.searchBeauticians(keyWordEt.getText().toString(), longitude, latitude, sortType, regionId, areaId, subAreaId, city, JsonUtil.toJson(selectedFacets), Integer.valueOf(pageSize), Integer.valueOf(pageIndex), options);
    }

    @Override
    public void setResultData(String reqId, Object data) {
        // City areas result: stored for the area popup. Only after a city change is an already
        // built popup refilled and the label reset to the whole-city text.
        if ("getCityWithLevel".equals(reqId)) {
            cityList = (List<AreaModel>) data;
            if (cityChanged) {
                if (areaFilterView != null) {
                    areaFilterView.set(cityList);
                }
                areaTv.setText("全城");
            }
            cityChanged = false;
        } else if (Constants.BEAUTICIAN_TYPE.getBeauticianFacets.toString().equals(reqId)) {
            facets.clear();
            facets.addAll((List<BeauticianInfo>) data);
        } else {
            // Any other request id, such as the search pages, goes to the base list handling.
            super.setResultData(reqId, data);
        }

    }

    @Override
    protected void initHeader(FrameLayout mViewHeaderFl) {
        super.initHeader(mViewHeaderFl);
        // Hides the base top bar and inflates the beautician header into the same header frame.
        View v = mViewHeaderFl.findViewById(R.id.mViewTopBar);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
        View mViewTopBarContentV = View.inflate(activity, R.layout.activity_beautician_main_header, mViewHeaderFl);


        keyWordEt = ViewUtils.findView(mViewTopBarContentV, R.id.key_word_et);
        keyWordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search key: restarts from page 0 with the current sort and facets. Returning
                // true consumes the action; other actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    MobclickAgent.c(activity, "beautician_search");
                    pageIndex = 0;
                    KeyboardUtils.hideSoftInput(keyWordEt);
                    loadBeauticians(sortType, selectedFacets);
                    return true;
                }
                return false;
            }
        });
        // The city, area, right, sort and filter buttons all route to this fragment's onClick.
        mViewTopBarContentV.findViewById(R.id.city_fl).setOnClickListener(this);
        cityTv = ViewUtils.findView(mViewTopBarContentV, R.id.city_tv);
        cityTv.setText(MNJBaseApplication.getSelectCityName());

        areaView = mViewTopBarContentV.findViewById(R.id.area_fl);
        areaView.setOnClickListener(this);
        areaTv = ViewUtils.findView(mViewTopBarContentV, R.id.area_tv);
        sortView = mViewTopBarContentV.findViewById(R.id.sort_fl);

        mViewTopBarContentV.findViewById(R.id.right_fl).setOnClickListener(this);
        sortView.setOnClickListener(this);
        mViewTopBarContentV.findViewById(R.id.filter_fl).setOnClickListener(this);
        sortText = ViewUtils.findView(sortView, R.id.sort_tv);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.area_fl:
                // The area popup can't be built until the city areas have arrived, so a tap before
                // then shows nothing.
                showAreaFilter();
                if (areaPopup != null) {


                    // Drops below the area button with a 1-pixel vertical offset; the sort and
                    // filter popups use the same anchor.
                    areaPopup.showAsDropDown(areaView, 0, 1);


                    areaPopup.update();
                }
                break;
            case R.id.city_fl:
                IntentUtils.startActivity(activity, SelectCityActivity.class);
                break;
            case R.id.right_fl:
                // Opening my beauticians needs a login: without a token, the login screen opens
                // with close set instead.
                if (MNJApplication.getToken() == null) {
                    Bundle arg = new Bundle();
                    arg.putBoolean("close", true);
                    IntentUtils.startActivity(activity, LoginActivity.class, arg);
                } else {
                    IntentUtils.startActivity(activity, MyBeauticianActivity.class);
                }
                break;
            // Each sort entry closes the menu, stores its sort key, restarts from page 0, reloads
            // and updates the sort label.
            case R.id.smart_sort:
                sortPopup.dismiss();
                sortType = "default";
                pageIndex = 0;
                loadBeauticians(sortType, selectedFacets);

                sortText.setText("智能排序");
                break;
            case R.id.distance_sort:
                sortPopup.dismiss();
                sortType = "distance";
                pageIndex = 0;
                sortText.setText("距离最近");
                loadBeauticians(sortType, selectedFacets);

                break;
            case R.id.service_sort:
                sortPopup.dismiss();
                sortType = "num";
                pageIndex = 0;
                sortText.setText("服务最多");
                loadBeauticians(sortType, selectedFacets);

                break;
            case R.id.score_sort:
                sortPopup.dismiss();
                sortType = "eval";
                pageIndex = 0;
                sortText.setText("评分最高");
                loadBeauticians(sortType, selectedFacets);

                break;
            case R.id.sort_fl:
                // showSortMenu creates sortPopup when it is null, so it can't be null here; the
                // same holds for filterPopup and showFilterMenu.
                showSortMenu();


                sortPopup.showAsDropDown(areaView, 0, 1);


                sortPopup.update();
                break;
            case R.id.filter_fl:
                showFilterMenu();
                filterPopup.showAsDropDown(areaView, 0, 1);
                filterPopup.update();
                break;
            case R.id.reset_tv:
                // Reset only clears the check marks on screen; selectedFacets stays as it is until
                // confirm. Only cells currently laid out in the grid are visited.
                int childCount = filterGrid.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = filterGrid.getChildAt(i);
                    if (view instanceof BeauticianFilterItemView) {
                        ((BeauticianFilterItemView) view).reset();
                    }
                }
                break;
            case R.id.confirm_tv:
                // Confirm rebuilds selectedFacets from the checked cells, then searches from page
                // 0. For example, with three cells of which the first and third are checked, the
                // list becomes those two facets.
                pageIndex = 0;
                filterPopup.dismiss();
                childCount = filterGrid.getChildCount();
                selectedFacets.clear();
                for (int i = 0; i < childCount; i++) {
                    View view = filterGrid.getChildAt(i);
                    if (view instanceof BeauticianFilterItemView) {
                        if (((BeauticianFilterItemView) view).isChecked()) {
                            selectedFacets.add(((BeauticianFilterItemView) view).beautician);
                        }
                    }
                }
                loadBeauticians(sortType, selectedFacets);
                break;
        }
    }

    private void showAreaFilter() {
        // Built once on first tap. If cityList hasn't loaded yet, nothing is built and the
        // caller's null check skips showing.
        if (areaPopup == null) {
            if (cityList == null) {
                return;
            }
            areaFilterView = (AreaFilterView) LayoutInflater.from(activity).inflate(R.layout.area_filter, null);
            areaFilterView.set(cityList);
            areaFilterView.listener = new AreaFilterView.OnSelectionListener() {
                @Override
                public void onSelected(AreaModel district, AreaModel bizDistrict) {
                    areaPopup.dismiss();


                    // The district id becomes areaId in string form (12 becomes "12"); a null id
                    // clears the area filter.
                    Integer id = district.getId();
                    if (id == null) {
                        areaId = null;
                    } else {
                        areaId = id + "";
                    }

                    // With no business district, or one whose id converts to 0, the search filters
                    // by district only and shows the district name; otherwise the business
                    // district's id and name are used.
                    if (bizDistrict == null || NumberUtils.toInt(bizDistrict.getId()) == 0) {
                        subAreaId = null;

                        areaTv.setText(district.getName());
                    } else {
                        subAreaId = bizDistrict.getId();
                        areaTv.setText(bizDistrict.getName());
                    }
                    pageIndex = 0;
                    loadBeauticians(sortType, selectedFacets);
                }
            };
            // This subclass ties the dim mask to the popup's lifetime: the mask is added when the
            // popup is shown and removed on dismiss, which also runs when a touch outside closes
            // the popup.
            areaPopup = new PopupWindow(activity) {
                @Override
                public void showAsDropDown(View anchor, int xOff, int yOff) {
                    super.showAsDropDown(anchor, xOff, yOff);
                    showMask((FrameLayout) contentView);
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    hideMask((FrameLayout) contentView);
                }
            };
            areaPopup.setContentView(areaFilterView);
            areaPopup.setWidth(DensityUtils.getScreenWidth(activity));
            // Fixed height of 380dp; the width spans the screen.
            areaPopup.setHeight(DensityUtils.dp2px(activity, 380));
            areaPopup.setFocusable(true);
            // A non-null background together with outside-touchable lets a touch outside close the
            // popup.
            areaPopup.setBackgroundDrawable(new ColorDrawable(0));
            areaPopup.setOutsideTouchable(true);
            areaPopup.setTouchable(true);
        }
    }

    private void showSortMenu() {
        if (sortPopup == null) {
            final View view = LayoutInflater.from(activity).inflate(R.layout.beautician_sort, null);
            smartSortView = ViewUtils.findView(view, R.id.smart_sort);
            distanceSortView = ViewUtils.findView(view, R.id.distance_sort);
            serviceSortView = ViewUtils.findView(view, R.id.service_sort);
            scoreSortView = ViewUtils.findView(view, R.id.score_sort);
            smartSortView.setOnClickListener(this);
            distanceSortView.setOnClickListener(this);
            serviceSortView.setOnClickListener(this);
            scoreSortView.setOnClickListener(this);

            sortPopup = new PopupWindow(activity) {
                @Override
                public void showAsDropDown(View anchor, int xOff, int yOff) {
                    super.showAsDropDown(anchor, xOff, yOff);
                    showMask((FrameLayout) contentView);
                    // Highlight the entry of the current sort order
                    if ("default".equalsIgnoreCase(sortType)) {
                        smartSortView.setActivated(true);
                        distanceSortView.setActivated(false);
                        serviceSortView.setActivated(false);
                        scoreSortView.setActivated(false);
                    } else if ("distance".equalsIgnoreCase(sortType)) {

                        smartSortView.setActivated(false);
                        distanceSortView.setActivated(true);
                        serviceSortView.setActivated(false);
                        scoreSortView.setActivated(false);
                    } else if ("num".equalsIgnoreCase(sortType)) {
                        smartSortView.setActivated(false);
                        distanceSortView.setActivated(false);
                        serviceSortView.setActivated(true);
                        scoreSortView.setActivated(false);
                    } else if ("eval".equalsIgnoreCase(sortType)) {
                        smartSortView.setActivated(false);
                        distanceSortView.setActivated(false);
                        serviceSortView.setActivated(false);
                        scoreSortView.setActivated(true);
                    }
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    hideMask((FrameLayout) contentView);
                }
            };
            sortPopup.setContentView(view);
            sortPopup.setWidth(DensityUtils.getScreenWidth(activity));
            sortPopup.setHeight(DensityUtils.dp2px(activity, 180));
            sortPopup.setFocusable(true);
            sortPopup.setBackgroundDrawable(new ColorDrawable(0));
            sortPopup.setOutsideTouchable(true);
            sortPopup.setTouchable(true);
        }
    }

    /** The facet grid of the last facets result, with reset and confirm; built once. */
    private void showFilterMenu() {
        if (filterPopup == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.beautician_filter, null);
            filterGrid = ViewUtils.findView(view, R.id.filter_gv);
            // The adapter wraps the shared facets list, so facets that arrive later show without
            // rebuilding the popup. Each cell inflated from beautician_filter_item must be a
            // BeauticianFilterItemView.
            filterGrid.setAdapter(new BaseListAdapter<BeauticianInfo>(facets, R.layout.beautician_filter_item) {
                @Override
                public void bindView(View convertView, BeauticianInfo beautician, int position) {
                    ((BeauticianFilterItemView) convertView).set(beautician);
                }
            });
            ViewUtils.findView(view, R.id.reset_tv).setOnClickListener(this);
            ViewUtils.findView(view, R.id.confirm_tv).setOnClickListener(this);
            filterPopup = new PopupWindow(activity) {
                @Override
                public void showAsDropDown(View anchor, int xOff, int yOff) {
                    super.showAsDropDown(anchor, xOff, yOff);
                    showMask((FrameLayout) contentView);
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    hideMask((FrameLayout) contentView);
                }
            };
            filterPopup.setContentView(view);
            filterPopup.setWidth(DensityUtils.getScreenWidth(activity));
            // Height wraps the grid content, unlike the fixed-height area and sort popups.
            filterPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            filterPopup.setFocusable(true);
            filterPopup.setBackgroundDrawable(new ColorDrawable(0));
            filterPopup.setOutsideTouchable(true);
            filterPopup.setTouchable(true);
        }
    }

    // Dims the content below an open popup with a translucent black overlay
    public void showMask(ViewGroup parent) {
        FrameLayout mask = new FrameLayout(activity);
        mask.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mask.setBackgroundColor(getResources().getColor(R.color.black));
        mask.setAlpha(0.5f);
        // A new overlay is added on every show, so each show must be paired with exactly one
        // dismiss.
        parent.addView(mask);
    }

    // Removes the overlay added by showMask, which is always the last child
    public void hideMask(ViewGroup parent) {
        View mask = parent.getChildAt(parent.getChildCount() - 1);
        // The instanceof check stops a last child that is not a FrameLayout from being removed
        // when no mask is present.
        if (mask instanceof FrameLayout) {
            parent.removeView(mask);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the city name on return, for example from SelectCityActivity.
        if (cityTv != null) {
            cityTv.setText(MNJBaseApplication.getSelectCityName());
        }
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.ic_no_data;
    }

    @Override
    protected String getEmptyText() {
        return "暂无美容师";
    }

    @Override
    protected String getPageName() {
        return "main_beautician";
    }

    @Override
    protected ArrayList getInitialItems() {
        ArrayList items = new ArrayList();
        // The CityChangedEvent subscriber is handed to the base class as an initial item. On a
        // change it flags cityChanged and clears the area selection before reloading.
        items.add(new CityChangedEvent() {
            @Override
            public void onEventMainThread(CityChangedEvent city) {
                super.onEventMainThread(city);
                cityChanged = true;
                areaId = null;
                subAreaId = null;
                if (cityTv != null) {
                    cityTv.setText(MNJBaseApplication.getSelectCityName());
                    // reload is skipped until the header exists, since loadBeauticians reads the
                    // keyword box.
                    reload();
                }
            }
        });
        return items;
    }

    @Override
    protected void initContent(FrameLayout contentLayout) {
        super.initContent(contentLayout);
        contentLayout.setBackgroundResource(R.color.theme_gray);
        // Finds the list by R.id.recycle_view after the base setup, so both the content frame and
        // the list get the theme gray.
        View recyclerView = contentLayout.findViewById(R.id.recycle_view);
        if (recyclerView != null) {
            recyclerView.setBackgroundResource(R.color.theme_gray);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hides the keyboard when the page stops being visible to the user.
        if (!isVisibleToUser && keyWordEt != null) {
            KeyboardUtils.hideSoftInput(keyWordEt);
        }
    }
}
