/*
 * Shows the service categories of one root group in a grid and a paged list of service items for
 * the selected category. onCreate reads the "itemRoot" extra and picks the toolbar title from it.
 * initViews builds the views and the presenter, and only then are categories requested. The
 * presenter calls back through setResultData, which routes each result by its type string. The
 * first non-empty category list selects its first entry as sid and requests page 0 of items. Grid
 * clicks, swipe refresh and loadMore all request items for the current sid, and they share the
 * page counters and the loading flag held by the EndlessRecyclerView.
 */
package com.dalvavio.customer.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.adapter.CategoryGridAdapter;
import com.dalvavio.customer.ui.adapter.IOnRecyclerViewListener;
import com.dalvavio.customer.ui.adapter.ServiceItemsAdapter;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.ItemPresenter;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.ui.widget.EndlessRecyclerView;
import com.dalvavio.support.utils.CommonUtil;
import com.dalvavio.support.utils.LogUtil;

import io.swagger.client.model.Category;
import io.swagger.client.model.ServiceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view (IView), the item-click target of the item adapter and the
 * load-more callback of the list.
 */
public class ServiceCategoryActivity extends BaseActivity implements IView, IOnRecyclerViewListener, EndlessRecyclerView.OnLoadMore{
    private static final String TAG = ServiceCategoryActivity.class.getSimpleName();
    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EndlessRecyclerView recyclerView;
    private GridView gridView;
    private ServiceItemsAdapter serviceItemsAdapter;
    private CategoryGridAdapter categoryGridAdapter;
    private Dialog loadingDialog;
    private ItemPresenter itemPresenter;

    private List<Category> categoryList;
    private List<ServiceItem> serviceItemList;

    /**
     * Only 1, 2 and 3 choose a title. Any other value leaves title null, and that null is still
     * passed to initViews. The value is also sent as-is with the category request.
     */
    private int itemRoot;
    private String title;

    /**
     * Starts at 0 and is set from the id of the chosen category. Refresh, grid clicks and loadMore
     * all read it, so each request follows the category picked most recently.
     */
    private int sid;  //查询该service项目需要的参数

    /**
     * Cleared after the first non-empty category result, so later category results no longer
     * change sid or start a request of their own.
     */
    private boolean isFirstInitGV = true;//gridview第一次初始化的标记

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_category);
        initToolbar(R.layout.toolbar_common);
        LogUtil.verbose(TAG, "onCreate");

        // Requires the launching intent to carry extras, since getExtras() is dereferenced
        // directly.
        itemRoot = getIntent().getExtras().getInt("itemRoot");
        if(itemRoot == 1){ //根据itemRoot的不同填充标题
            title = "美容服务";
        }else if(itemRoot == 2){
            title = "美体服务";
        }else if(itemRoot == 3){
            title = "养生服务";
        }
        initViews(title);

        // Must come after initViews, because itemPresenter is only created there and would still
        // be null before it.
        itemPresenter.getItemCategory(itemRoot, MNJApplication.getCityCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews(String title) {
        toolbar = getToolbar();
        toolbar.setNavigationIcon(R.drawable.back_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("数据加载中");
        loadingDialog.setCancelable(true);

        // Passes this activity as the IView, so loading state, errors and results come back
        // through showLoading, hideLoading, showError and setResultData.
        itemPresenter = new ItemPresenter(this);

        TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        textView.setText(title);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.service_category_swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both page counters go back to 0 and the adapter is cleared before page 0 is
                // requested, so the reload replaces the list instead of appending to it. The last
                // argument is the page index, as loadMore shows by passing getRequestPage() in
                // that position.
                recyclerView.setRequestPage(0);
                recyclerView.setCurrrentPage(0);
                serviceItemsAdapter.clearDataSet();
                itemPresenter.getItemListByParent(sid, MNJApplication.LONGITUDE, MNJApplication.LATITUDE, "default", -1, null, MNJApplication.getCityCode(), 10, 0);
            }
        });
        // The refresh listener above reads recyclerView and serviceItemsAdapter, which
        // initRecyclerView only assigns here. The listener can only fire after setup has finished.
        initGridView();
        initRecyclerView();
    }

    private void initGridView(){
        categoryList = new ArrayList<>();
        gridView = (GridView) findViewById(R.id.service_category_gridView);
        categoryGridAdapter = new CategoryGridAdapter(this, categoryList);
        gridView.setAdapter(categoryGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() { //gridview点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // getChildAt only covers the children currently laid out, so it returns null for
                // positions beyond them, hence the null check. The clicked cell is coloured
                // through the view argument rather than through getChildAt.
                categoryGridAdapter.setCurrentSelected(position);
                for(int i=0;i<parent.getCount();i++){
                    View v=parent.getChildAt(i);
                    if (i == position) {
                        ((TextView)view.findViewById(R.id.service_category_gridView_item_tv)).setTextColor(getResources().getColor(R.color.mnj_style_yellow)); // 设置颜色
                        // The new sid is taken from the clicked category. The reset and the
                        // request follow the same order as a swipe refresh.
                        sid = Integer.valueOf(categoryGridAdapter.getItem(position).getId());//取出sid
                        String name = categoryGridAdapter.getItem(position).getName();
                        LogUtil.verbose(TAG, name);
                        recyclerView.setRequestPage(0);
                        recyclerView.setCurrrentPage(0);
                        serviceItemsAdapter.clearDataSet();
                        itemPresenter.getItemListByParent(sid, MNJApplication.LONGITUDE, MNJApplication.LATITUDE, "default", -1, null, MNJApplication.getCityCode(), 10, 0);

                    }else {
                        if(v!=null){
                            LogUtil.verbose(TAG, "V is not null");
                            ((TextView)v.findViewById(R.id.service_category_gridView_item_tv)).setTextColor(getResources().getColor(R.color.text_style_888888)); // 设置颜色
                        }
                    }
                }
            }

        });
    }

    /**
     * The adapter and this activity share the same serviceItemList instance. The list calls
     * loadMore on this activity when it needs another page.
     */
    private void initRecyclerView() {
        serviceItemList = new ArrayList<>();
        recyclerView = (EndlessRecyclerView) findViewById(R.id.service_category_recyclerView);
        serviceItemsAdapter = new ServiceItemsAdapter(this, R.layout.serviceitems_recyclerviewitem, serviceItemList, Constants.SERVICEITEMS_TYPE.ITEMS_BY_CATEGORY);
        serviceItemsAdapter.setOnRecyclerViewListener(this);
        recyclerView.initRecyclerView(serviceItemsAdapter);
        recyclerView.setLoadMoreListener(this);
    }

    @Override
    public void showLoading() {
        // Shows the dialog only when it exists and is not already visible, so repeated calls do
        // not stack dialogs.
        if (!(loadingDialog == null) && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (!(loadingDialog == null) && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        // Clears the loading flag so that loadMore can start a new request once this one has
        // finished.
        recyclerView.setIsLoading(false);
    }

    @Override
    public void showError(String errorMsg) {
        LogUtil.error(TAG, "" + errorMsg);
        Toast.makeText(this, "" + errorMsg, Toast.LENGTH_SHORT).show();
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setIsLoading(false);
        // Ends the refresh spinner and the loading flag, just as a success does, then lets the
        // adapter react to the failure.
        serviceItemsAdapter.onRequestFailed();
    }

    @Override
    public boolean loadMore() {
        boolean canLoad = false;
        if(recyclerView.getIsLoading()){
            //向内部发出指示，以避免多个相同的网络请求.
        }else{
            canLoad = true;
            recyclerView.setIsLoading(true);
            recyclerView.plusRequestPage();
            itemPresenter.getItemListByParent(sid, MNJApplication.LONGITUDE, MNJApplication.LATITUDE, "default", -1, null, MNJApplication.getCityCode(), 10, recyclerView.getRequestPage());
        }
        return canLoad;
    }

    @Override
    public void setResultData(String dataSetType, Object object) {
        // Both the spinner and the loading flag are reset before the type check, so even a null
        // result releases them.
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setIsLoading(false);
        if(!(object == null)){
            // The type strings are compared ignoring case and must match the presenter's labels
            // exactly. Any other type is ignored.
            if(dataSetType.equalsIgnoreCase("List<Category>")){
                categoryGridAdapter.updateDataSet((List<Category>) object);
                if(isFirstInitGV && !((List<Category>) object).isEmpty()){
                    // Auto-selects the first category once a result holds at least one category.
                    sid = Integer.valueOf(((List<Category>) object).get(0).getId());//拿到gridview数据后默认填充第一项数据，再去getItemList
                    itemPresenter.getItemListByParent(sid, MNJApplication.LONGITUDE, MNJApplication.LATITUDE, "default", -1, null, MNJApplication.getCityCode(), 10, 0);
                    isFirstInitGV = false;//gridview第一次初始化的标记
                }

            }else if(dataSetType.equalsIgnoreCase("List<ServiceItem>")){
                // The current page is advanced before the adapter update, so the adapter receives
                // the page number that these items belong to.
                recyclerView.updateCurrentPage();
                serviceItemsAdapter.updateDataSet((List<ServiceItem>) object, recyclerView.getCurrrentPage());
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onRecyclerViewItemClick(View v, int position) {
        LogUtil.verbose(TAG, "onRecyclerViewItemClick:" + position);
        Bundle bundle = new Bundle();
        bundle.putInt("sid",serviceItemsAdapter.getItem(position).getId());
        if (serviceItemsAdapter.getItem(position).getIsSet()) {
            CommonUtil.skipActivity(this, bundle,ServiceSeriesActivity.class);
        } else {
            CommonUtil.skipActivity(this, bundle,ServiceDetailsActivity.class);
        }
    }

    @Override
    public void onRecyclerViewItemLongClick(View v, int position) {
        LogUtil.verbose(TAG, "onRecyclerViewItemLongClick:" + position);
        // Only shows the position. Nothing is opened.
        Toast.makeText(this, " " + position, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and reports the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_service_category, menu);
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
            // The settings item is consumed without any action.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
