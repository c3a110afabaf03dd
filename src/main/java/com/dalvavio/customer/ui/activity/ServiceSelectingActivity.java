/*
 * Shows the service items offered by one beautician in a paged list and returns the tapped item to
 * the calling activity; the beautician id arrives as the "bid" intent extra. onCreate builds the
 * dialog and header, wires the EndlessRecyclerView to a ServiceItemsAdapter, then asks
 * BeauticianPresenter for page 0 with page size 10. The presenter reports back through the IView
 * callbacks. setResultData advances the list's current page and hands the rows to the adapter,
 * while showError tells the adapter the request failed; both stop the refresh spinner and clear
 * the loading flag. Pull-to-refresh sets the request page back to 0, and loadMore moves it on
 * before asking for the next page.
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

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.adapter.IOnRecyclerViewListener;
import com.dalvavio.customer.ui.adapter.ServiceItemsAdapter;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.BeauticianPresenter;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.ui.widget.EndlessRecyclerView;
import com.dalvavio.support.utils.LogUtil;

import io.swagger.client.model.ServiceItem;

import java.util.ArrayList;
import java.util.List;

public class ServiceSelectingActivity extends BaseActivity implements View.OnClickListener, IView, IOnRecyclerViewListener,EndlessRecyclerView.OnLoadMore {

    private static final String TAG = BeauticianSelectingActivity.class.getSimpleName();

    private TextView activity_header_common_title;
    private LinearLayout activity_header_common_back;
    private Dialog loadingDialog;
    private BeauticianPresenter beauticianPresenter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ServiceItemsAdapter serviceItemsAdapter;
    private EndlessRecyclerView recyclerView;
    private List<ServiceItem> serviceSetItemList;
    /**
     * Beautician id from the launching intent, or 0 when the extra is absent; every page request
     * reuses it.
     */
    private int bid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_selecting);
        bid = getIntent().getIntExtra("bid", 0);
        Log.v(TAG,"bid: "+bid);
        initViews();
        initRecyclerView();
        // The presenter is created only after initViews and initRecyclerView, because the IView
        // callbacks it drives use loadingDialog, recyclerView and the adapter.
        beauticianPresenter = new BeauticianPresenter(this);
        // The arguments are the beautician id, page size 10, page 0 and a true flag. Refresh and
        // loadMore use the same call and change only the page.
        beauticianPresenter.getItembyBeautician(bid, 10,0 ,true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        //进度框初始化
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("数据加载中");
        loadingDialog.setCancelable(true);
        activity_header_common_title = (TextView) findViewById(R.id.activity_header_common_title);
        activity_header_common_back = (LinearLayout) findViewById(R.id.activity_header_common_back);
        activity_header_common_title.setText("选择服务");
        activity_header_common_back.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.appointment_selecting_swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Putting the request page back to 0 makes a later loadMore count on from the
                // first page again after a refresh.
                recyclerView.setRequestPage(0);
                beauticianPresenter.getItembyBeautician(bid, 10,0,true);
            }
        });
    }

    private void initRecyclerView() {
        serviceSetItemList = new ArrayList<ServiceItem>();
        recyclerView = (EndlessRecyclerView) findViewById(R.id.appointment_selecting_recycleView);
        // The adapter is given the same list instance held in serviceSetItemList and is tagged
        // with the ITEMS_BY_BEAUTICIAN type.
        serviceItemsAdapter = new ServiceItemsAdapter(this, R.layout.serviceitems_recyclerviewitem, serviceSetItemList, Constants.SERVICEITEMS_TYPE.ITEMS_BY_BEAUTICIAN);
        serviceItemsAdapter.setOnRecyclerViewListener(this);
        recyclerView.initRecyclerView(serviceItemsAdapter);
        recyclerView.setLoadMoreListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_service_selecting, menu);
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
    public void onRecyclerViewItemClick(View v, int position) {
        // The chosen item goes back as a result instead of opening a new screen. The bundle holds
        // selectType 1, the item id as "sid", its name and its sale cost, and finish() then
        // delivers RESULT_OK with these extras to the caller.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("selectType", 1);
        bundle.putInt("sid", serviceItemsAdapter.getItem(position).getId());
        bundle.putString("itemName", serviceItemsAdapter.getItem(position).getName());
        bundle.putFloat("saleCost", serviceItemsAdapter.getItem(position).getSaleCost());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRecyclerViewItemLongClick(View v, int position) {

    }

    @Override
    public void showLoading() {
        if(loadingDialog!=null&&!loadingDialog.isShowing())
            loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // The dialog is cancelled only if it is showing, but the list's loading flag is always
        // cleared so that loadMore can start a page again.
        if(loadingDialog!=null&&loadingDialog.isShowing())
            loadingDialog.cancel();
        recyclerView.setIsLoading(false);
    }

    @Override
    public void showError(String errorMsg) {
        LogUtil.error(TAG,""+errorMsg);
        // The spinner and loading flag are cleared just as on success, so the user can retry by
        // pulling or scrolling.
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setIsLoading(false);
        serviceItemsAdapter.onRequestFailed();
    }

    @Override
    public void setResultData(String dataSetType, Object object) {
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setIsLoading(false);
        // Only a non-null payload whose type tag matches "List<ServiceItem>", ignoring case, is
        // applied; any other tag just stops the spinners. After updateCurrentPage, the adapter
        // gets the current page number along with the rows.
        if (object != null && dataSetType.equalsIgnoreCase("List<ServiceItem>")) {
            recyclerView.updateCurrentPage();
            serviceItemsAdapter.updateDataSet((List<ServiceItem>) object, recyclerView.getCurrrentPage());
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
                finish();
                break;
        }
    }

    @Override
    public boolean loadMore() {
        // While a request is in flight the loading flag blocks a second page request, and
        // returning false tells the list that nothing was started.
        if (recyclerView.getIsLoading()) {
            return false;
        } else {
            recyclerView.setIsLoading(true);
            // plusRequestPage moves the request page on before it is read, so the call asks for
            // the next page rather than the one already loaded.
            recyclerView.plusRequestPage();
            beauticianPresenter.getItembyBeautician(bid, 10,recyclerView.getRequestPage(), true);
            return true;
        }
    }
}
