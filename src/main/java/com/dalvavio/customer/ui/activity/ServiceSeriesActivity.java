/*
 * Lists the service items of one series, whose id comes in as the "sid" extra, with drop-down
 * filters for sort order and distance, and opens a detail screen for a tapped item. initViews sets
 * the defaults (sort key "default", distance "-1"), builds the list and ItemPresenter, and
 * requests page 0. Every request passes the series id, the application's stored longitude,
 * latitude and city code, the current sort key and distance, page size 10 and a page number. The
 * popup handler writes the shared currentSmart and currentDistance strings, and refresh, loadMore
 * and each filter change read them, so a filter choice also applies to later pages. Results and
 * errors come back through the IView callbacks.
 */
package com.dalvavio.customer.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.adapter.IOnRecyclerViewListener;
import com.dalvavio.customer.ui.adapter.PopWindowLVAdapter;
import com.dalvavio.customer.ui.adapter.ServiceItemsAdapter;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.ItemPresenter;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.ui.widget.EndlessRecyclerView;
import com.dalvavio.support.utils.CommonUtil;
import com.dalvavio.support.utils.LogUtil;

import io.swagger.client.model.ServiceItem;

import java.util.ArrayList;
import java.util.List;

public class ServiceSeriesActivity extends BaseActivity implements View.OnClickListener, IView, IOnRecyclerViewListener, EndlessRecyclerView.OnLoadMore {

    private static final String TAG = ServiceSeriesActivity.class.getSimpleName();
    private LinearLayout activity_header_common_back;
    private RelativeLayout commonHeaderRL;
    private LinearLayout popWindowLL;
    private Toolbar toolbar;
    private TextView title;
    private TextView itemsName;
    private Button sortingBtn;
    private Button cityBtn;
    private Dialog loadingDialog;
    private ItemPresenter itemPresenter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ServiceItemsAdapter serviceItemsAdapter;
    private EndlessRecyclerView recyclerView;
    private List<ServiceItem> serviceItemList;
    private PopupWindow pw;
    /**
     * Sort key sent to the presenter. The sorting popup sets it to "default", "eval" or "num".
     */
    private String currentSmart;
    /**
     * Distance filter, kept as a string and parsed with Integer.valueOf on every request. The
     * same-city choice sets "-1", and the nearby choices set "500", "1000" or "5000".
     */
    private String currentDistance;
    /**
     * Series id, read from the intent extras in initViews. The refresh listener is attached before
     * it is read, and the first request comes after.
     */
    int sid;
    ArrayList<String> smartSortingList;
    ArrayList<String> distanceSortingList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_series);
        LogUtil.verbose(TAG,"onCreate");
        // Translucent status and navigation bars are requested only on API level 19 and above,
        // where these window flags exist.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        //进度条初始化
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("数据加载中");

        commonHeaderRL = (RelativeLayout) findViewById(R.id.service_series_head);
        popWindowLL = (LinearLayout) findViewById(R.id.service_series_popWindow);
        title = (TextView) findViewById(R.id.activity_header_common_title);
        itemsName = (TextView) findViewById(R.id.service_series_itemsName);
        activity_header_common_back = (LinearLayout) findViewById(R.id.activity_header_common_back);
        sortingBtn = (Button) findViewById(R.id.pop_window_sorting);
        cityBtn = (Button) findViewById(R.id.pop_window_city);
        title.setText(getResources().getString(R.string.service_series_title));
        activity_header_common_back.setOnClickListener(this);
        sortingBtn.setOnClickListener(this);
        cityBtn.setOnClickListener(this);
        // These defaults match the first entry of each popup list, so at start the button labels
        // agree with the request parameters.
        currentSmart = "default";
        currentDistance = "-1";
        sortingBtn.setText("智能排序");
        cityBtn.setText("同城");

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.service_series_swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from page 0 and keeps whatever sort and distance are
                // currently chosen.
                recyclerView.setRequestPage(0);
                itemPresenter.getItemListBySeries(sid, MNJApplication.LONGITUDE, MNJApplication.LATITUDE, currentSmart, Integer.valueOf(currentDistance), MNJApplication.getCityCode(), null, 10, 0);
            }
        });


        commonHeaderRL.setBackgroundResource(R.color.white);
        // Both label lists are built once here and reused each time the matching popup opens.
        smartSortingList = getSmartSortingList();
        distanceSortingList = getDistanceSortingList();
        initRecyclerView();
        //数据加载
        sid = this.getIntent().getExtras().getInt("sid");
        itemPresenter = new ItemPresenter(this);
        itemPresenter.getItemListBySeries(sid, MNJApplication.LONGITUDE, MNJApplication.LATITUDE, currentSmart, Integer.valueOf(currentDistance), MNJApplication.getCityCode(), null, 10, 0);

    }


    private void initRecyclerView() {
        serviceItemList = new ArrayList<ServiceItem>();
        recyclerView = (EndlessRecyclerView) findViewById(R.id.service_series_recycleView);
        serviceItemsAdapter = new ServiceItemsAdapter(this, R.layout.serviceitems_recyclerviewitem, serviceItemList, Constants.SERVICEITEMS_TYPE.ITEMS_BY_SERIES);
        serviceItemsAdapter.setOnRecyclerViewListener(this);
        recyclerView.initRecyclerView(serviceItemsAdapter);
        recyclerView.setLoadMoreListener(this);
    }

    /**
     * A new popup is built every time one is opened. sortingType is the id of the button that
     * opened it and decides which of the two filter fields a choice updates, and btn receives the
     * chosen label.
     */
    private void initPopWindowLV(final int sortingType, final Button btn, final ArrayList<String> list) {
        View view = getLayoutInflater().inflate(R.layout.pop_window_lv, null);
        // The popup takes popWindowLL's width and its height times the number of entries. For
        // example, a 4-entry distance list with a 40-pixel strip gives a popup 160 pixels tall.
        pw = new PopupWindow(view, popWindowLL.getWidth(), popWindowLL.getHeight() * list.size(), true);
        pw.setFocusable(false);
        pw.setOutsideTouchable(true);

        pw.showAsDropDown(sortingBtn);
        ListView lv = (ListView) view.findViewById(R.id.lv_popWindow);
        lv.setAdapter(new PopWindowLVAdapter(this, list));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pw.setFocusable(true);
                // The label text itself selects the parameter value. A label that matches no
                // branch leaves the field unchanged, but the button text is still updated and the
                // list reloads.
                String tmpStr = list.get(position);
                btn.setText(tmpStr);
                // Example: picking the third sorting entry, the label compared against "评分最高",
                // sets currentSmart to "eval" and leaves currentDistance as it was.
                if (sortingType == R.id.pop_window_sorting) {
                    if (tmpStr.equalsIgnoreCase("智能排序")) {
                        currentSmart = "default";
                    } else if (tmpStr.equalsIgnoreCase("评分最高")) {
                        currentSmart = "eval";
                    } else if (tmpStr.equalsIgnoreCase("服务次数最多")) {
                        currentSmart = "num";
                    }
                } else {
                    if (tmpStr.equalsIgnoreCase("同城")) {
                        currentDistance = "-1";
                    } else if (tmpStr.equalsIgnoreCase("附近500米")) {
                        currentDistance = "500";
                    } else if (tmpStr.equalsIgnoreCase("附近1000米")) {
                        currentDistance = "1000";
                    } else if (tmpStr.equalsIgnoreCase("附近5000米")) {
                        currentDistance = "5000";
                    }
                }
                // The popup is dismissed and pw is cleared so the next button tap builds a fresh
                // one. The request page goes back to 0 before page 0 is fetched with the new
                // filter.
                pw.dismiss();
                pw = null;
                recyclerView.setRequestPage(0);
                itemPresenter.getItemListBySeries(sid, MNJApplication.LONGITUDE, MNJApplication.LATITUDE,currentSmart,Integer.valueOf(currentDistance), MNJApplication.getCityCode(), null, 10, 0);
            }
        });
    }

    @Override
    public void showLoading() {
        // This activity signals loading only through the list's busy flag, which keeps loadMore
        // from starting another page while the presenter works.
        recyclerView.setIsLoading(true);
    }

    @Override
    public void hideLoading() {
        // Clearing the busy flag lets the next scroll to the end request another page.
        recyclerView.setIsLoading(false);
    }

    @Override
    public void showError(String errorMsg) {
        LogUtil.error(TAG,""+errorMsg);
        // Besides being logged, the error is shown as a short toast. Clearing the spinner and the
        // loading flag lets the user retry.
        Toast.makeText(this, "" + errorMsg, Toast.LENGTH_SHORT).show();
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setIsLoading(false);
        serviceItemsAdapter.onRequestFailed();
    }

    @Override
    public boolean loadMore() {
        // The busy flag stops a second page request while one is in flight, and false tells the
        // list that nothing was started.
        if (recyclerView.getIsLoading()) {
            return false;
        } else {
            recyclerView.setIsLoading(true);
            recyclerView.plusRequestPage();
            // The current filters are passed again, so further pages keep the sort and distance
            // used for page 0.
            itemPresenter.getItemListBySeries(sid, MNJApplication.LONGITUDE, MNJApplication.LATITUDE, currentSmart, Integer.valueOf(currentDistance), MNJApplication.getCityCode(), null, 10, recyclerView.getRequestPage());

            return true;
        }
    }

    @Override
    public void setResultData(String dataSetType, Object object) {
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setIsLoading(false);
        // Only a non-null payload tagged "List<ServiceItem>", ignoring case, reaches the adapter,
        // along with the page number that updateCurrentPage has just advanced.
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
    public void onRecyclerViewItemClick(View v, int position) {
        Bundle bundle = new Bundle();
        // The tapped item's id is passed as "sid" to ServiceDetailsActivity.
        bundle.putInt("sid", serviceItemsAdapter.getItem(position).getId());
        CommonUtil.skipActivity(this,bundle,ServiceDetailsActivity.class);
    }

    @Override
    public void onRecyclerViewItemLongClick(View v, int position) {
        LogUtil.verbose(TAG,"onRecyclerViewItemLongClick:"+position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_service_series, menu);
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
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity closes any open filter popup and clears pw, so the
        // next button tap opens a new one.
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
            pw = null;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_header_common_back:
                finish();
                break;
            case R.id.pop_window_sorting:
                // Tapping either filter button while a popup is showing only closes it, and the
                // next tap opens the requested one. As a result, at most one popup held in pw is
                // ever showing.
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                    pw = null;
                } else {
                    initPopWindowLV(R.id.pop_window_sorting, sortingBtn, smartSortingList);
                }
                break;
            case R.id.pop_window_city:
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                    pw = null;
                } else {
                    initPopWindowLV(R.id.pop_window_city, cityBtn, distanceSortingList);
                }
                break;
        }
    }

    /**
     * The entry order sets the popup's row order. The labels must match the strings compared in
     * initPopWindowLV, or choosing one leaves currentSmart unchanged.
     */
    public ArrayList<String> getSmartSortingList() {
        ArrayList<String> list = new ArrayList<String>();
        list.add("智能排序");
        list.add("服务次数最多");
        list.add("评分最高");
        return list;
    }

    /**
     * Each label here must match a branch in initPopWindowLV for currentDistance to change. The
     * first entry corresponds to the "-1" default.
     */
    public ArrayList<String> getDistanceSortingList() {
        ArrayList<String> list = new ArrayList<String>();
        list.add("同城");
        list.add("附近500米");
        list.add("附近1000米");
        list.add("附近5000米");
        return list;
    }
}
