/*
 * Lists the beauticians for one service item at one shop and returns the one the user taps.
 * onCreate reads the "sid" and "shopId" extras, builds the views and the EndlessRecyclerView with
 * its BeauticianItemsAdapter, then asks ItemPresenter for the beauticians. The presenter reports
 * back through the IView methods: showLoading, hideLoading, showError and setResultData.
 * Pull-to-refresh resets the requested page to 0 and repeats the same request. A tap returns the
 * beautician's id, name and image id with RESULT_OK.
 */
package com.dalvavio.customer.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.adapter.BeauticianItemsAdapter;
import com.dalvavio.customer.ui.adapter.IOnRecyclerViewListener;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.ItemPresenter;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.ui.widget.EndlessRecyclerView;
import com.dalvavio.support.utils.LogUtil;

import io.swagger.client.model.BeauticianItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择美容师
 */
public class BeauticianSelectingActivity extends BaseActivity implements View.OnClickListener, IView, IOnRecyclerViewListener, EndlessRecyclerView.OnLoadMore {

    private static final String TAG = BeauticianSelectingActivity.class.getSimpleName();

    private SwipeRefreshLayout swipeRefreshLayout;

    private EndlessRecyclerView recyclerView;

    private BeauticianItemsAdapter beauticianItemsAdapter;

    private List<BeauticianItem> beauticianItemList;

    private ItemPresenter itemPresenter;

    private Dialog loadingDialog;

    /**
     * Read once in onCreate and reused for each refresh request, like shopId below.
     */
    private int sid;

    private int shopId;

    private LinearLayout activity_header_common_back;

    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_selecting);

        // Both ids fall back to 0 when the caller did not supply them.
        sid = getIntent().getIntExtra("sid", 0);
        shopId = getIntent().getIntExtra("shopId", 0);
        Log.v(TAG, "sid: " + sid);
        Log.v(TAG, "shopId: " + shopId);

        initViews();

        initRecyclerView();

        // Created after the views and adapter exist, because the IView callbacks it triggers touch
        // swipeRefreshLayout, recyclerView and beauticianItemsAdapter.
        itemPresenter = new ItemPresenter(this);
        itemPresenter.getBeauticiansByItem(sid, shopId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("数据加载中");
        // The user can dismiss the dialog with the back key; this closes only the dialog.
        loadingDialog.setCancelable(true);

        title = (TextView) findViewById(R.id.activity_header_common_title);
        activity_header_common_back = (LinearLayout) findViewById(R.id.activity_header_common_back);

        title.setText("选择美容师");

        activity_header_common_back.setOnClickListener(this);


        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.appointment_selecting_swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Resets the page counter before re-requesting. setResultData then advances it
                // with updateCurrentPage and passes the new page to the adapter.
                recyclerView.setRequestPage(0);
                itemPresenter.getBeauticiansByItem(sid, shopId);
            }
        });
    }

    private void initRecyclerView() {

        beauticianItemList = new ArrayList<>();

        recyclerView = (EndlessRecyclerView) findViewById(R.id.appointment_selecting_recycleView);

        // The BEAUTICIAN_BY_CUSTOMER type is passed to the adapter alongside the row layout and
        // the list.
        beauticianItemsAdapter = new BeauticianItemsAdapter(this, R.layout.beautician_recyclerviewitem, beauticianItemList, Constants.BEAUTICIAN_TYPE.BEAUTICIAN_BY_CUSTOMER);
        beauticianItemsAdapter.setOnRecyclerViewListener(this);

        // The custom view receives the adapter through its own initRecyclerView instead of
        // setAdapter.
        recyclerView.initRecyclerView(beauticianItemsAdapter);
        recyclerView.setLoadMoreListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_beautician_selecting, menu);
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
     * Reads the tapped item from the adapter, not from beauticianItemList. The caller gets
     * selectType 2 plus "bid", "beauticianName" and "beauticianImage".
     */
    @Override
    public void onRecyclerViewItemClick(View v, int position) {

        Intent intent = new Intent();
        Bundle extra = new Bundle();
        extra.putInt("selectType", 2);
        extra.putInt("bid", beauticianItemsAdapter.getItem(position).getId());
        extra.putString("beauticianName", beauticianItemsAdapter.getItem(position).getName());
        extra.putString("beauticianImage", beauticianItemsAdapter.getItem(position).getImgId());

        intent.putExtras(extra);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRecyclerViewItemLongClick(View v, int position) {

    }

    @Override
    public void showLoading() {

        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        // Clears the list's loading flag even when the dialog was not showing.
        recyclerView.setIsLoading(false);
    }

    @Override
    public void showError(String errorMsg) {

        // Concatenating with "" shows "null" for a null message. The spinner, the loading flag and
        // the adapter's failure state are all reset below.
        LogUtil.error(TAG, "" + errorMsg);
        Toast.makeText(this, "" + errorMsg, Toast.LENGTH_SHORT).show();
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setIsLoading(false);
        beauticianItemsAdapter.onRequestFailed();
    }

    @Override
    public void setResultData(String dataSetType, Object object) {

        // Indicators are cleared before the type check, so a null or unmatched result still stops
        // them.
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setIsLoading(false);

        // The type tag is compared case-insensitively. On a match, the object is cast unchecked to
        // a list of BeauticianItem.
        if (object != null && dataSetType.equalsIgnoreCase("List<BeauticianItem>")) {

            // Advances the page before the update so the adapter receives the page these items
            // belong to.
            recyclerView.updateCurrentPage();
            beauticianItemsAdapter.updateDataSet((List<BeauticianItem>) object, recyclerView.getCurrrentPage());

        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean loadMore() {

        // Starts no request and only returns false.
        return false;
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
}
