/*
 * Lists the services tied to the current customer in a paged list that the user can pull to
 * refresh. Tapping a service opens its detail screen. onCreate sets up the header, the refresh
 * handler and an adapter over an empty list, then requests page 0. The EndlessRecyclerView keeps
 * the request-page counter and loading flag. loadMore advances the counter, refresh resets it, and
 * results or errors clear the flag. The activity is its own click listener for the header's back
 * area.
 */
package com.dalvavio.customer.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.adapter.IOnRecyclerViewListener;
import com.dalvavio.customer.ui.adapter.ServiceItemsAdapter;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.CustomerPresenter;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.ui.widget.EndlessRecyclerView;
import com.dalvavio.support.utils.LogUtil;

import io.swagger.client.model.ServiceItem;

import java.util.ArrayList;
import java.util.List;

public class MyServiceActivity extends BaseActivity implements View.OnClickListener, IView,
        IOnRecyclerViewListener, EndlessRecyclerView.OnLoadMore {

    private static final String TAG = MyServiceActivity.class.getSimpleName();

    /** Views */
    private LinearLayout backLL;
    private RelativeLayout commonHeaderRL;
    private TextView title;
    private SwipeRefreshLayout myServiceSRL;
    private EndlessRecyclerView recyclerView;

    /** Presenters */
    private CustomerPresenter customerPresenter;

    /** Adapters */
    private ServiceItemsAdapter serviceItemsAdapter;

    /** others */
    private Dialog loadingDialog;
    private View myServiceActivityView;
    private List<ServiceItem> serviceItemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_service);

        LogUtil.verbose(TAG, "onCreate");

        initViews();
        initRecyclerView();
        customerPresenter = new CustomerPresenter(this);
        // The last argument is the page index; loadMore passes the request page in that place.
        // This first call asks for page 0.
        customerPresenter.
                getItemsByCustomer(MNJApplication.getToken().getId(), 10, 0);
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before the activity is torn down avoids
        // Android's "window leaked" error.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initViews() {
        backLL = (LinearLayout) findViewById(R.id.activity_header_common_back);
        backLL.setOnClickListener(this);
        commonHeaderRL = (RelativeLayout) findViewById(R.id.my_service_header);
        title = (TextView) findViewById(R.id.activity_header_common_title);
        loadingDialog = new ProgressDialog(this);
        myServiceSRL = (SwipeRefreshLayout) findViewById(R.id.my_service_swipeRefreshLayout);
        myServiceSRL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sets the counter back to 0 before fetching page 0, so later scrolling continues
                // from page 1.
                recyclerView.setRequestPage(0);
                customerPresenter.getItemsByCustomer(MNJApplication.getToken().getId(), 10, 0);
            }
        });

        // The shared header layout gets this screen's yellow background and title.
        commonHeaderRL.setBackgroundResource(R.color.mnj_style_yellow);
        title.setText("我的服务");

    }

    private void initRecyclerView() {
        serviceItemList = new ArrayList<>();
        recyclerView = (EndlessRecyclerView) findViewById(R.id.lv_activity_my_service);
        // The adapter starts over this empty list and receives pages later through updateDataSet.
        serviceItemsAdapter = new ServiceItemsAdapter(this, R.layout.serviceitems_recyclerviewitem,
                serviceItemList, Constants.SERVICEITEMS_TYPE.ITEMS_BY_CUSTOMER);
        serviceItemsAdapter.setOnRecyclerViewListener(this);
        recyclerView.initRecyclerView(serviceItemsAdapter);
        recyclerView.setLoadMoreListener(this);
    }

    /**
     * 上拉下载的重写
     */
    @Override
    public boolean loadMore() {
        // Returns true when a request for the next page was sent. Returns false, without doing
        // anything, while an earlier request is still loading.
        boolean isLoading = true;
        if (recyclerView.getIsLoading()) {
            isLoading = false;
        } else {
            // Set before requesting, so further scroll triggers are ignored until a result or
            // error clears it.
            recyclerView.setIsLoading(true);
            recyclerView.plusRequestPage();
            customerPresenter.getItemsByCustomer(MNJApplication.getToken().getId(), 10,
                    recyclerView.getRequestPage());
        }
        return isLoading;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my, menu);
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

    @Override
    public void onRecyclerViewItemClick(View v, int position) {
        LogUtil.verbose(TAG, "onRecyclerViewItemClick:" + position);
        /**点击跳转*/
        Bundle bundle = new Bundle();
        // The detail screen receives the tapped service's id as an int under "sid".
        bundle.putInt("sid", serviceItemsAdapter.getItem(position).getId());
        Intent intent = new Intent(MyServiceActivity.this, ServiceDetailsActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRecyclerViewItemLongClick(View v, int position) {
        LogUtil.verbose(TAG, "onRecyclerViewItemLongClick:" + position);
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
        // Also clears the loading flag so that the list can ask for more pages.
        recyclerView.setIsLoading(false);
    }

    /**
     * 网络或其他错误的监听
     *
     * @param errorMsg The error message
     */
    @Override
    public void showError(String errorMsg) {
        LogUtil.error(TAG, "" + errorMsg);
        Toast.makeText(this, "" + errorMsg, Toast.LENGTH_SHORT).show();
        // Resets the spinner and loading flag, so that pulling or scrolling can retry. The adapter
        // is then told that the request failed.
        myServiceSRL.setRefreshing(false);
        recyclerView.setIsLoading(false);
        serviceItemsAdapter.onRequestFailed();
    }

    @Override
    public void setResultData(String dataSetType, Object object) {
        // Both resets happen for every result, even a null one, before the type is checked.
        myServiceSRL.setRefreshing(false);
        recyclerView.setIsLoading(false);

        if (object != null) {
            // Only a result tagged "List<ServiceItem>" (compared ignoring case) is applied. The
            // list's current page moves forward and goes to the adapter with the items.
            if (dataSetType.equalsIgnoreCase("List<ServiceItem>")) {    //判断数据类型
                recyclerView.updateCurrentPage();
                serviceItemsAdapter.updateDataSet((List<ServiceItem>) object, recyclerView.
                        getCurrrentPage());
            }
        }
    }

    @Override
    public Context getContext() {
        // Returns the activity itself as the context for callers of this view.
        return this;
    }

    @Override
    public void onClick(View v) {
        // One handler serves every view that uses this activity as its listener. Only the header's
        // back area does anything, closing the screen.
        switch (v.getId()) {
            case R.id.activity_header_common_back:
                finish();
                break;
            default:
                break;
        }
    }
}
