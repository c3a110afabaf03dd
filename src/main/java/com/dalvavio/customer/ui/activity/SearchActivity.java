/*
 * Runs a search screen with three categories (service items, beauticians, shops) that share one
 * endless list, swapping its adapter when the radio selection changes. Typing, pull-to-refresh and
 * scrolling to the end each send a request through SearchPresenter, passing the stored location, a
 * fixed 10 and a page index. Results come back through the IView callbacks, which clear the
 * loading flags and hand a list only to the adapter of the category still selected. The shared
 * state is the search text, the category index currentSelected, and the request and current page
 * counters kept by the recycler view.
 */
package com.dalvavio.customer.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.adapter.BeauticianItemsAdapter;
import com.dalvavio.customer.ui.adapter.IOnRecyclerViewListener;
import com.dalvavio.customer.ui.adapter.ServiceItemsAdapter;
import com.dalvavio.customer.ui.adapter.ShopItemsAdapter;
import com.dalvavio.customer.ui.widget.ClearableEditText;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.ItemPresenter;
import com.dalvavio.support.presenter.impl.SearchPresenter;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.ui.widget.EndlessRecyclerView;
import com.dalvavio.support.utils.CommonUtil;
import com.dalvavio.support.utils.LogUtil;

import io.swagger.client.model.BeauticianItem;
import io.swagger.client.model.ServiceItem;
import io.swagger.client.model.ShopItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IView so SearchPresenter can report loading, errors and results back here, and
 * OnLoadMore so the list can ask for the next page.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, IView, IOnRecyclerViewListener, EndlessRecyclerView.OnLoadMore{
    private static final String TAG = SearchActivity.class.getSimpleName();

    private EndlessRecyclerView recyclerView;
    private SwipeRefreshLayout  swipeRefreshLayout;

    private ServiceItemsAdapter serviceItemsAdapter;
    private List<ServiceItem> serviceItemList;
    private BeauticianItemsAdapter beauticianItemsAdapter;
    private List<BeauticianItem> beauticianItemList;
    private ShopItemsAdapter shopItemsAdapter;
    private List<ShopItem> shopItemList;

    private Dialog loadingDialog;
    private SearchPresenter searchPresenter;
    private ItemPresenter itemPresenter;

    private LinearLayoutManager mLayoutManager;
    private RadioGroup categoryRG;
    private RadioButton itemRB;
    private RadioButton beauticianRB;
    private RadioButton shopRB;
    private TextView cancelTV;
    private ClearableEditText searchET;

    /**
     * Last text typed, read again by pull-to-refresh and loadMore so they repeat the same query.
     */
    private String searchStr;
    /**
     * Category index: 0 service items, 1 beauticians, 2 shops. refreshRBColor also uses it as a
     * child index, so the radio buttons must sit in the group in that same order.
     */
    private int currentSelected = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // initViews runs before initRecyclerViews, but its listeners only use the list, refresh
        // layout and adapters once the user acts, by which time those exist.
        initViews();
        initRecyclerViews();
        searchPresenter = new SearchPresenter(this);
    }

    private void initViews(){
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("数据加载中");
        categoryRG = (RadioGroup)findViewById(R.id.search_radiogroup);
        itemRB = (RadioButton)findViewById(R.id.search_rb_item);
        beauticianRB = (RadioButton)findViewById(R.id.search_rb_beautician);
        shopRB = (RadioButton)findViewById(R.id.search_rb_shop);
        cancelTV = (TextView)findViewById(R.id.search_tv_cancel);
        searchET = (ClearableEditText)findViewById(R.id.search_et);
        cancelTV.setOnClickListener(this);
        // The initial check comes before the listener is registered, so it does not run the reset
        // handler, which would touch the refresh layout and adapters before they are created.
        categoryRG.check(R.id.search_rb_item);
        refreshRBColor(currentSelected);
        categoryRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clearing the text fires onTextChanged with an empty string, which sends no
                // request, so switching category never searches by itself.
                searchET.setText("");
                swipeRefreshLayout.setRefreshing(false);
                serviceItemsAdapter.clearDataSet();
                beauticianItemsAdapter.clearDataSet();
                shopItemsAdapter.clearDataSet();
                // Resetting both page counters to 0 makes the next search start again from the
                // first page of the new category.
                recyclerView.removeAllViews();
                recyclerView.setCurrrentPage(0);
                recyclerView.setRequestPage(0);
                switch (checkedId) {
                    case R.id.search_rb_item:
                        currentSelected = 0;
                        // Each branch swaps the adapter and moves the highlight to match the new
                        // index, keeping currentSelected, the shown list and the button colours in
                        // step.
                        recyclerView.resetAdapter(serviceItemsAdapter);
                        refreshRBColor(currentSelected);
                        break;
                    case R.id.search_rb_beautician:
                        currentSelected = 1;
                        recyclerView.resetAdapter(beauticianItemsAdapter);
                        refreshRBColor(currentSelected);
                        break;
                    case R.id.search_rb_shop:
                        currentSelected = 2;
                        recyclerView.resetAdapter(shopItemsAdapter);
                        refreshRBColor(currentSelected);
                        break;
                    default:
                        break;
                }
            }
        });
        searchET = (ClearableEditText)findViewById(R.id.search_et);
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit that leaves non-empty text sends a fresh first-page request (index 0)
                // for the selected category. Deleting all text sends nothing and leaves the old
                // results on screen.
                searchStr  = searchET.getText().toString();
                if(!TextUtils.isEmpty(searchStr)){
                    recyclerView.setCurrrentPage(0);
                    recyclerView.setRequestPage(0);
                    if(currentSelected == 0) {
                        searchPresenter.getSearchItem(searchStr, MNJApplication.LONGITUDE, MNJApplication.LATITUDE, 10, 0);
                    }else if(currentSelected == 1) {
                        searchPresenter.getSearchBeautician(searchStr, MNJApplication.LONGITUDE, MNJApplication.LATITUDE, 10, 0);
                    }else if(currentSelected == 2) {
                        searchPresenter.getSearchShop(searchStr, MNJApplication.LONGITUDE, MNJApplication.LATITUDE, 10, 0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initRecyclerViews() {
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.search_swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh repeats the current query from page 0. It resets only the request page,
                // and does nothing while no text has been entered.
                if(!TextUtils.isEmpty(searchStr)) {
                    recyclerView.setRequestPage(0);
                    if(currentSelected == 0) {
                        searchPresenter.getSearchItem(searchStr, MNJApplication.LONGITUDE, MNJApplication.LATITUDE, 10, 0);
                    }else if(currentSelected == 1) {
                        searchPresenter.getSearchBeautician(searchStr, MNJApplication.LONGITUDE, MNJApplication.LATITUDE, 10, 0);
                    }else if(currentSelected == 2) {
                        searchPresenter.getSearchShop(searchStr, MNJApplication.LONGITUDE, MNJApplication.LATITUDE, 10, 0);
                    }
                }
            }
        });
        serviceItemList = new ArrayList<>();
        beauticianItemList = new ArrayList<>();
        shopItemList = new ArrayList<>();
        recyclerView = (EndlessRecyclerView)findViewById(R.id.search_recycleView);
        serviceItemsAdapter = new ServiceItemsAdapter(this, R.layout.serviceitems_recyclerviewitem, serviceItemList, Constants.SERVICEITEMS_TYPE.ITEMS_BY_SERIES);
        beauticianItemsAdapter = new BeauticianItemsAdapter(this, R.layout.beautician_recyclerviewitem, beauticianItemList, Constants.BEAUTICIAN_TYPE.BEAUTICIAN_BY_CUSTOMER);
        shopItemsAdapter = new ShopItemsAdapter(this, R.layout.shopitem_recyclerviewitem, shopItemList);
        serviceItemsAdapter.setOnRecyclerViewListener(this);
        beauticianItemsAdapter.setOnRecyclerViewListener(this);
        shopItemsAdapter.setOnRecyclerViewListener(this);
        // The list starts on the service adapter, matching the initial currentSelected of 0.
        recyclerView.initRecyclerView(serviceItemsAdapter);
        recyclerView.setLoadMoreListener(this);
    }

    /**
     * Resets every child to the normal background and white text, then highlights the one at
     * index. Each child is cast to RadioButton, so the group must hold only radio buttons.
     */
    private void refreshRBColor(int index){
        for (int i=0; i<categoryRG.getChildCount(); i++){
            ((RadioButton)categoryRG.getChildAt(i)).setBackgroundResource(R.drawable.search_rb_bg_normal);
            ((RadioButton)categoryRG.getChildAt(i)).setTextColor(getResources().getColor(R.color.white));
        }
        ((RadioButton)categoryRG.getChildAt(index)).setBackgroundResource(R.drawable.search_rb_bg_selected);
        ((RadioButton)categoryRG.getChildAt(index)).setTextColor(getResources().getColor(R.color.mnj_style_yellow));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The settings item is consumed without doing anything.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The isLoading flag stops a second request while one is pending. hideLoading, showError and
     * setResultData clear it. Returns true when a request was sent and false when one is already
     * in flight.
     */
    @Override
    public boolean loadMore() {
        if(!recyclerView.getIsLoading()){
            recyclerView.setIsLoading(true);
            // The request page advances before the call. After a first page fetched with index 0,
            // the first scroll to the end asks for the page plusRequestPage produces.
            recyclerView.plusRequestPage();
            if(currentSelected == 0){
                searchPresenter.getSearchItem(searchStr, MNJApplication.LONGITUDE, MNJApplication.LATITUDE, 10, recyclerView.getRequestPage());
                return true;
            }else if(currentSelected == 1){
                searchPresenter.getSearchBeautician(searchStr, MNJApplication.LONGITUDE, MNJApplication.LATITUDE, 10, recyclerView.getRequestPage());
                return true;
            }else if(currentSelected == 2){
                searchPresenter.getSearchShop(searchStr,  MNJApplication.LONGITUDE, MNJApplication.LATITUDE, 10, recyclerView.getRequestPage());
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRecyclerViewItemClick(View v, int position) {
        // Each category opens a different screen under a different bundle key ("sid", "bid",
        // "shopId"). For service items, the isSet flag picks the series screen over the
        // single-item details screen.
        if(currentSelected == 0){
            Bundle bundle = new Bundle();
            bundle.putInt("sid", serviceItemList.get(position).getId());
            boolean isSet = serviceItemList.get(position).getIsSet();
            if(isSet) {
                CommonUtil.skipActivity(this, bundle, ServiceSeriesActivity.class);
            }else {
                CommonUtil.skipActivity(this, bundle, ServiceDetailsActivity.class);
            }
            return;
        }if(currentSelected == 1){
            Bundle bundle = new Bundle();
            bundle.putInt("bid", beauticianItemList.get(position).getId());
            CommonUtil.skipActivity(this, bundle, BeauticianDetailsActivity.class);
            return;
        }if(currentSelected == 2){
            Bundle bundle = new Bundle();
            bundle.putInt("shopId",shopItemList.get(position).getId());
            CommonUtil.skipActivity(this, bundle, ShopDetailsActivity.class);
            return;
        }
    }

    @Override
    public void onRecyclerViewItemLongClick(View v, int position) {

    }

    @Override
    public void showLoading() {
        // Skipping the show while the activity is finishing avoids attaching a dialog to a window
        // that is being torn down. The isShowing check prevents a second show.
        if (!isFinishing() && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Stops all three loading indicators: the swipe spinner, the dialog and the list's
        // isLoading flag.
        swipeRefreshLayout.setRefreshing(false);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        recyclerView.setIsLoading(false);
    }

    @Override
    public void showError(String errorMsg) {
        // Concatenating with "" turns a null message into the text "null" instead of throwing.
        LogUtil.error(TAG, "" + errorMsg);
        Toast.makeText(this, "" + errorMsg, Toast.LENGTH_SHORT).show();
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setIsLoading(false);
        // Only the adapter of the current category is told the request failed.
        if(currentSelected == 0){
            serviceItemsAdapter.onRequestFailed();
        }else if(currentSelected == 1){
            beauticianItemsAdapter.onRequestFailed();
        }else if(currentSelected == 2){
            shopItemsAdapter.onRequestFailed();
        }
    }

    @Override
    public void setResultData(String dataSetType, Object object) {
        // The loading flags are cleared before the null check, so an empty response still lets
        // refresh and loadMore send again.
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setIsLoading(false);
        if(object != null) {
            // The type string must match what the presenter reports, ignoring case. A result for a
            // category other than the selected one is dropped, e.g. beautician results arriving
            // after the user switched to shops.
            if (dataSetType.equalsIgnoreCase("List<ServiceItem>")) {
                if (currentSelected == 0) {
                    // The current page is advanced first, so the adapter receives the updated page
                    // number with the new list.
                    recyclerView.updateCurrentPage();
                    serviceItemsAdapter.updateDataSet((List)object, recyclerView.getCurrrentPage());
                }
            } else if (dataSetType.equalsIgnoreCase("List<BeauticianItem>")) {
                if (currentSelected == 1) {
                    recyclerView.updateCurrentPage();
                    beauticianItemsAdapter.updateDataSet((List)object, recyclerView.getCurrrentPage());
                }
            } else if (dataSetType.equalsIgnoreCase("List<Shop>")) {
                if (currentSelected == 2) {
                    recyclerView.updateCurrentPage();
                    shopItemsAdapter.updateDataSet((List)object, recyclerView.getCurrrentPage());
                }
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before destruction so it does not outlive the activity's window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel text view is registered with this listener, and it closes the screen.
        switch (v.getId()){
            case R.id.search_tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }
}
