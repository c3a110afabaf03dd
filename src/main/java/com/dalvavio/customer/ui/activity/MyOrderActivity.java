/*
 * Lists the customer's orders in a paged list that the user can pull to refresh. onCreate builds
 * the views and an adapter over an empty list, then asks the presenter for page 0. The
 * EndlessRecyclerView keeps the request-page counter and a loading flag. loadMore advances the
 * counter and requests the next page, and refresh resets it to 0. setResultData, hideLoading and
 * showError all clear the loading flag and stop the refresh spinner, so another page can be
 * requested. Tapping an order opens one of three screens, chosen by the order's state.
 */
package com.dalvavio.customer.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.adapter.IOnRecyclerViewListener;
import com.dalvavio.customer.ui.adapter.OrderItemsAdapter;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.CustomerPresenter;
import com.dalvavio.support.presenter.impl.ItemPresenter;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.ui.widget.EndlessRecyclerView;
import com.dalvavio.support.utils.CommonUtil;
import com.dalvavio.support.utils.LogUtil;

import io.swagger.client.model.OrderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity implements IView, IOnRecyclerViewListener, EndlessRecyclerView.OnLoadMore {

    private static final String TAG = MyOrderActivity.class.getSimpleName();

    /** views */
    private SwipeRefreshLayout myOrderSRL;
    /**
     * Holds the paging state (request page, current page and loading flag) that loadMore, the
     * refresh handler and setResultData read and update.
     */
    private EndlessRecyclerView recyclerView;

    /** presenters */
    private ItemPresenter itemPresenter;
    private CustomerPresenter customerPresenter;

    /** others */
    private List<OrderItem> orderItemList;
    private ImageButton orderBack;
    private Dialog loadingDialog;
    private OrderItemsAdapter orderItemsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        LogUtil.verbose(TAG, "onCreate");
        // Views and adapter are set up before the first request, because the result handlers use
        // myOrderSRL, recyclerView and orderItemsAdapter.
        initViews();
        initRecyclerView();
        customerPresenter = new CustomerPresenter(this);
        // The last argument is the page index; loadMore passes recyclerView.getRequestPage() in
        // that place. This first call asks for page 0.
        customerPresenter.getOrderList(MNJApplication.getToken().getId(), 10, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("正在加载...");
        orderBack = (ImageButton) findViewById(R.id.ib_user_information_back);
        orderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myOrderSRL = (SwipeRefreshLayout) findViewById(R.id.my_order_swipeRefreshLayout);
        myOrderSRL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the request counter before fetching page 0 again, so the next loadMore
                // asks for page 1.
                recyclerView.setRequestPage(0);
                customerPresenter.getOrderList(MNJApplication.getToken().getId(), 10, 0);
            }
        });
    }

    private void initRecyclerView() {
        LogUtil.verbose(TAG, "initRecyclerView");
        orderItemList = new ArrayList<>();
        recyclerView = (EndlessRecyclerView) findViewById(R.id.lv_activity_my_order);
        // The adapter starts over this empty list and is filled later through updateDataSet.
        orderItemsAdapter = new OrderItemsAdapter(this, R.layout.my_order_item, orderItemList,
                Constants.ORDER_TYPE.ORDER_BY_CUSTOMER);
        orderItemsAdapter.setOnRecyclerViewListener(this);
        recyclerView.initRecyclerView(orderItemsAdapter);
        recyclerView.setLoadMoreListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_order, menu);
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
        Bundle extras = new Bundle();
        OrderItem item = orderItemsAdapter.getItem(position);

        //点击跳转
        if("COMPLETED".equals(item.getState())) {
            // A "COMPLETED" order opens the comment screen with the order id and image id. The
            // state is compared with the literal first, so a null state does not throw here and
            // falls through to the last branch.
            extras.putString("orderId", orderItemsAdapter.getItem(position).getId());
            extras.putString("orderImgId", orderItemsAdapter.getItem(position).getImgId());
            CommonUtil.skipActivity(this, extras, AppointmentCommentActivity.class);
        }
        else if("DONE_COMMENT".equals(item.getState())
                 || "DONE_SUMMARY".equals(item.getState())
                 || "CANCELLED".equals(item.getState())){
            // Orders that are commented, summarised or cancelled open the detail screen with the
            // same two extras.
            extras.putString("orderId", orderItemsAdapter.getItem(position).getId());
            extras.putString("orderImgId", orderItemsAdapter.getItem(position).getImgId());
            CommonUtil.skipActivity(this, extras, AppointmentOrderDetailActivity.class);
        }
        else {
            // Every other state, including a null one, opens the appointment screen. It gets the
            // id under a different key, "appointmentId".
            extras.putString("appointmentId", item.getId());
            // isPayed is true only when the state is exactly "PAYED".
            extras.putBoolean("isPayed", "PAYED".equals(item.getState()));
            Log.i("order", "" + item.getId());
            Log.i("order", item.getState());

            Log.i("order", "查看订单了");
            CommonUtil.skipActivity(this, extras, AppointmentSuccessfulActivity.class);
        }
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
        // Also clears the list's loading flag, so a finished request lets loadMore fire again.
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
        // Stops the pull-to-refresh spinner and clears the loading flag, so the user can retry by
        // pulling or scrolling. The adapter is then told that the request failed.
        myOrderSRL.setRefreshing(false);
        recyclerView.setIsLoading(false);
        orderItemsAdapter.onRequestFailed();
    }

    /**
     * 上拉下载的重写
     */
    @Override
    public boolean loadMore() {
        // Returns true when a new page request was sent. Returns false when one is already in
        // flight, and then does nothing else.
        boolean isLoading = true;
        if (recyclerView.getIsLoading()) {
            isLoading = false;
        }
        else {
            // The flag is set before the request goes out, so scroll events during the request do
            // not send the same page twice.
            recyclerView.setIsLoading(true);
            // The counter moves forward first so that the request asks for the next page. For
            // example, after page 0 has loaded, this call requests page 1.
            recyclerView.plusRequestPage();
            customerPresenter.getOrderList(MNJApplication.getToken().getId(), 10,
                    recyclerView.getRequestPage());
        }
        return isLoading;
    }

    /**
     * @param dataSetType A String var to indicate the type of given data set
     * @param object The result object returned by APIService.
     */
    @Override
    public void setResultData(String dataSetType, Object object) {
        LogUtil.verbose(TAG, "setResultData");
        // Spinner and loading flag are reset on every result, including a null one, so the screen
        // never stays stuck in a loading state.
        myOrderSRL.setRefreshing(false);
        recyclerView.setIsLoading(false);

        if (object != null) {
            // Only a result tagged "List<OrderItem>" (compared ignoring case) is used. It moves
            // the list's current page forward and passes that page number to the adapter with the
            // new items.
            if(dataSetType.equalsIgnoreCase("List<OrderItem>")){    //判断数据类型
                recyclerView.updateCurrentPage();
                orderItemsAdapter.updateDataSet((List<OrderItem>) object, recyclerView.getCurrrentPage());
            }
        }
    }

    @Override
    public Context getContext() {
        return null;
    }
}
