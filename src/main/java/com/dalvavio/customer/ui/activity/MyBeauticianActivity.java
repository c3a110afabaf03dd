/*
 * Shows the customer's beauticians in a paged list with pull-to-refresh and load-more. onCreate
 * wires the views and an empty adapter, then requests page 0 with a size of 10, using the token id
 * and the app's stored longitude and latitude. A refresh resets the request page to 0 and asks
 * again. loadMore advances the request page and fetches it, guarded by the list's loading flag.
 * Each result clears both busy indicators, advances the list's current page and passes it to the
 * adapter with the new items. Errors clear the same flags and notify the adapter.
 */
package com.dalvavio.customer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.adapter.BeauticianItemsAdapter;
import com.dalvavio.customer.ui.adapter.IOnRecyclerViewListener;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.CustomerPresenter;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.ui.widget.EndlessRecyclerView;
import com.dalvavio.support.utils.LogUtil;

import io.swagger.client.model.BeauticianItem;

import java.util.ArrayList;
import java.util.List;

public class MyBeauticianActivity extends BaseActivity implements IView,IOnRecyclerViewListener,EndlessRecyclerView.OnLoadMore {

    private static final String TAG = MyBeauticianActivity.class.getSimpleName();



    private ImageButton  myBeauticianBack;
    private EndlessRecyclerView recyclerView;
    private BeauticianItemsAdapter beauticianItemsAdapter;
    /**
     * Starts empty and is handed to the adapter; results reach the adapter through updateDataSet,
     * not through this list.
     */
    private List<BeauticianItem> beauticianItemList;
    private CustomerPresenter customerPresenter;
    private SwipeRefreshLayout beauticianItemSRL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_beautician);

        LogUtil.verbose(TAG, "onCreate");

        //View
        initViews();
        // The adapter and listeners are set up before the presenter exists. The refresh listener
        // reads customerPresenter when it runs, so it uses the instance assigned just below.
        initRecyclerView();

        LogUtil.verbose(TAG, "customerPresenter.getBeauticianList");

        customerPresenter =new CustomerPresenter(this);
        // The last argument is the page, the same slot loadMore fills from getRequestPage; 10
        // stays fixed in every call.
        customerPresenter.getBeauticianList(MNJApplication.getToken().getId(), MNJApplication.LONGITUDE, MNJApplication.LATITUDE, 10, 0);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initViews() {
        LogUtil.verbose(TAG, "initView");

        myBeauticianBack = (ImageButton)findViewById(R.id.ib_my_beautician_back);
        myBeauticianBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initRecyclerView() {
        LogUtil.verbose(TAG, "initRecyclerView");

        beauticianItemSRL = (SwipeRefreshLayout) findViewById(R.id.my_beautician_swipeRefreshLayout);
        beauticianItemSRL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the request page to 0 keeps a later loadMore counting on from the
                // first page again.
                recyclerView.setRequestPage(0);
                customerPresenter.getBeauticianList(MNJApplication.getToken().getId(), MNJApplication.LONGITUDE, MNJApplication.LATITUDE, 10, 0);
            }
        });

        beauticianItemList = new ArrayList<BeauticianItem>();
        recyclerView = (EndlessRecyclerView) findViewById(R.id.lv_my_beautician_list);
        beauticianItemsAdapter =  new BeauticianItemsAdapter(this, R.layout.beautician_recyclerviewitem, beauticianItemList, Constants.BEAUTICIAN_TYPE.BEAUTICIAN_BY_CUSTOMER);
        beauticianItemsAdapter.setOnRecyclerViewListener(this);
        // The list takes the adapter and calls loadMore as it needs more rows.
        recyclerView.initRecyclerView(beauticianItemsAdapter);
        recyclerView.setLoadMoreListener(this);
    }

    @Override
    public boolean loadMore() {
        // While a page request is pending, loadMore returns false and sends nothing, so scrolling
        // cannot send duplicate requests.
        if (recyclerView.getIsLoading()){
            return  false;
        }else{
            // The loading flag is set before the request, then the request page is advanced and
            // the new value is sent as the page argument.
            recyclerView.setIsLoading(true);
            recyclerView.plusRequestPage();
            customerPresenter.getBeauticianList(MNJApplication.getToken().getId(), MNJApplication.LONGITUDE, MNJApplication.LATITUDE, 10, recyclerView.getRequestPage());
            return true;
        }
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Clears the loading flag so loadMore can send again; showLoading does nothing because the
        // swipe indicator and the loading flag carry the busy state.
        recyclerView.setIsLoading(false);
    }

    @Override
    public void showError(String errorMsg) {
        // An error stops the refresh spinner, clears the loading flag so loadMore can try again,
        // and tells the adapter the request failed.
        LogUtil.error(TAG, ""+errorMsg);
        Toast.makeText(this, "" + errorMsg, Toast.LENGTH_SHORT).show();
        beauticianItemSRL.setRefreshing(false);
        recyclerView.setIsLoading(false);
        beauticianItemsAdapter.onRequestFailed();
    }

    @Override
    public void setResultData(String dataSetType, Object object) {
        LogUtil.verbose(TAG, "setResultData");
        // Both busy indicators are cleared for every result, even one that is null or has another
        // type.
        beauticianItemSRL.setRefreshing(false);
        recyclerView.setIsLoading(false);

        if (object != null && dataSetType.equalsIgnoreCase("List<BeauticianItem>")){
            // The current page advances only for a matching non-null list, and the adapter gets
            // that page with the items.
            recyclerView.updateCurrentPage();
            beauticianItemsAdapter.updateDataSet((List<BeauticianItem> )object, recyclerView.getCurrrentPage());
        }
    }

    @Override
    public void onRecyclerViewItemClick(View v, int position) {

        LogUtil.verbose(TAG, "onRecyclerViewItemClick:"+ position);

        Intent intent =new Intent(this,BeauticianDetailsActivity.class);
        Bundle extras = new Bundle();
        // The detail screen gets the beautician id as "bid" and isChatable set to true for every
        // entry opened from this list.
        extras.putInt("bid", beauticianItemsAdapter.getItem(position).getId());
        extras.putBoolean("isChatable", true);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    public void onRecyclerViewItemLongClick(View v, int position) {
        LogUtil.verbose(TAG, "onRecyclerViewItemLongClick:"+ position);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_beautician, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
