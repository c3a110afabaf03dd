/*
 * Lets the user pick a place by typing a keyword. Each text change with a non-empty keyword starts
 * a Baidu PoiSearch city search, and poiListener pushes the returned PoiInfo list into
 * POIItemsAdapter. Tapping a row returns that place's longitude, latitude and address to the
 * caller with RESULT_OK and closes the screen, while the back key returns RESULT_CANCELED. The
 * single PoiSearch object lives from field initialisation, gets its listener in initViews, and is
 * destroyed in onDestroy.
 */
package com.dalvavio.customer.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.adapter.IOnRecyclerViewListener;
import com.dalvavio.customer.ui.adapter.POIItemsAdapter;
import com.dalvavio.customer.ui.widget.ClearableEditText;
import com.dalvavio.support.ui.IView;
import android.support.v7.widget.DividerItemDecoration;
import com.dalvavio.support.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BeauticianPOIActivity extends BaseActivity implements View.OnClickListener, IView, IOnRecyclerViewListener {

    private static final String TAG = BeauticianPOIActivity.class.getSimpleName();

    /**
     * Created when the activity object is constructed, before onCreate, and reused for every query
     * until onDestroy releases it.
     */
    private PoiSearch mPoiSearch = PoiSearch.newInstance();

    private ClearableEditText clearableEditText;

    private Dialog loadingDialog;

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView;

    private POIItemsAdapter poiItemsAdapter;

    /**
     * Same list instance handed to the adapter in initRecyclerView; onRecyclerViewItemClick reads
     * the tapped place from it by position.
     */
    private List<PoiInfo> poiInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before initViews and initRecyclerView, because their findViewById lookups only
        // find views once this layout is set.
        setContentView(R.layout.activity_beautician_poi);

        initViews();

        initRecyclerView();

    }

    private void initViews() {

        loadingDialog = new ProgressDialog(this);
        // Shown and hidden only through the IView showLoading and hideLoading methods below.
        loadingDialog.setTitle("数据加载中");

        // Results come back only through poiListener, so it must be attached before the first
        // search can be started from the text watcher.
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);

        findViewById(R.id.activity_header_common_back).setOnClickListener(this);

        clearableEditText = (ClearableEditText) findViewById(R.id.beautician_poi_search_clearableET);

        clearableEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every edit, so typing "ab" starts two searches, for "a" and then "ab".
            // Clearing the field starts none, and the list keeps showing the last results.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 按照城市检索
                String keyword = clearableEditText.getText().toString();
                // Only page 1 of results is requested, restricted to the city "上海".
                if (!TextUtils.isEmpty(keyword)) {
                    mPoiSearch.searchInCity((new PoiCitySearchOption())
                            .city("上海")
                            .keyword(keyword)
                            .pageNum(1));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });


        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.beautician_poi_swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the search object created with the field.
        mPoiSearch.destroy();
    }

    private void initRecyclerView() {

        poiInfoList = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.beautician_poi_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The 1 is DividerItemDecoration.VERTICAL, which draws a divider between rows of the
        // vertical list.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        poiItemsAdapter = new POIItemsAdapter(this, R.layout.beautician_poi_recyclerviewitem, poiInfoList);
        poiItemsAdapter.setOnRecyclerViewListener(this);
        recyclerView.setAdapter(poiItemsAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_beautician_poi, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * position indexes poiInfoList. The caller reads the extras "longitude", "latitude" (doubles)
     * and "currentAddress" (string) from the result intent.
     */
    @Override
    public void onRecyclerViewItemClick(View v, int position) {

        LogUtil.verbose(TAG, "longitude: " + poiInfoList.get(position).location.longitude);
        LogUtil.verbose(TAG, "latitude: " + poiInfoList.get(position).location.latitude);

        Intent intent = new Intent();
        Bundle extra = new Bundle();
        extra.putDouble("longitude", poiInfoList.get(position).location.longitude);
        extra.putDouble("latitude", poiInfoList.get(position).location.latitude);
        extra.putString("currentAddress", poiInfoList.get(position).address);

        intent.putExtras(extra);
        // The result must be set before finish() so the caller receives RESULT_OK with these
        // extras.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRecyclerViewItemLongClick(View v, int position) {

    }

    @Override
    public void showLoading() {

        // The isShowing checks here and in hideLoading make repeated show or hide calls harmless.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void showError(String errorMsg) {

        // Concatenating with "" turns a null message into the text "null" instead of failing.
        LogUtil.error(TAG, "" + errorMsg);
        Toast.makeText(this, "" + errorMsg, Toast.LENGTH_SHORT).show();
        // Stops the pull-to-refresh spinner if it is running.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setResultData(String dataSetType, Object object) {

    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_header_common_back:
                finish();
                break;

            default:
                break;
        }
    }

    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {

            LogUtil.verbose(TAG, "error: " + result.error.toString());

            // Any error code, including an empty search, returns early and leaves the previous
            // results on screen.
            if (result.error != SearchResult.ERRORNO.NO_ERROR) {

                return;
            }
            // A null POI list also leaves the current list unchanged.
            if (result.getAllPoi() != null) {

                for (PoiInfo poiInfo : result.getAllPoi()) {

                    LogUtil.verbose(TAG, "地址：" + poiInfo.address + "\n" +
                            "名字：" + poiInfo.name + "\n" +
                            "城市：" + poiInfo.city + "\n" +
                            "电话：" +poiInfo.phoneNum + "\n" +
                            "邮编：" + poiInfo.postCode + "\n" +
                            "uid：" + poiInfo.uid + "\n" +
                            "经度:：" + poiInfo.location.longitude + "\n" +
                            "纬度:：" + poiInfo.location.latitude);
                }

                // Replaces the adapter's data with this result page.
                poiItemsAdapter.updateDataSet(result.getAllPoi());
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {

        }
    };

    @Override
    public void onBackPressed() {

        // Sets RESULT_CANCELED explicitly, with no data intent, before the default back handling
        // closes the screen.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
