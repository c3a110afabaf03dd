/*
 * Shows a paged list of beauticians, with two dropdown filters for sort order and distance. Every
 * load goes through BeauticianPresenter.getBeauticianListByLocation with a page size of ten: the
 * first load on view creation, a page-0 reload on swipe refresh or after a filter is picked, and
 * the next page when EndlessRecyclerView asks for more. The presenter reports back through the
 * IView methods, which stop the refresh spinner, clear the recycler's loading flag, and either
 * hand the list to the adapter or call its onRequestFailed. The current sort key and distance are
 * fields read by every request, and coordinates are sent only when a distance limit is set; a
 * location picked on the POI screen replaces them. Tapping a row opens the detail screen with the
 * beautician id.
 */
package com.dalvavio.customer.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalvavio.customer.ui.activity.BeauticianDetailsActivity;
import com.dalvavio.customer.ui.activity.BeauticianPOIActivity;
import com.dalvavio.customer.ui.adapter.BeauticianItemsAdapter;
import com.dalvavio.customer.ui.adapter.IOnRecyclerViewListener;
import com.dalvavio.customer.ui.adapter.PopWindowLVAdapter;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.BeauticianPresenter;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.ui.widget.EndlessRecyclerView;
import com.dalvavio.support.utils.CommonUtil;
import com.dalvavio.support.utils.LogUtil;

import io.swagger.client.model.BeauticianItem;

import java.util.ArrayList;
import java.util.List;

public class BeauticianFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, IView, IOnRecyclerViewListener, EndlessRecyclerView.OnLoadMore {
    // the fragment initialization parameters, e.g. ARG_PARAM1
    private static final String TAG = BeauticianFragment.class.getSimpleName();
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private LinearLayout activity_header_common_back;

    private Button sortingBtn;
    private Button cityBtn;
    private TextView title;

    private RelativeLayout headerCommonRL;
    private LinearLayout popWindowLL;

    private View beauticianFragmentView;

    private TextView location;

    /**
     * The one open dropdown, or null when none is open. Every dismissal also nulls it, so onClick
     * and onTouch can test it for an open popup.
     */
    private PopupWindow pw;
    /**
     * Sort key sent with each request: "default", "eval" or "num", set from the sort dropdown.
     */
    private String currentSmart;
    /**
     * Distance limit kept as a string. "-1" means no limit and also stops coordinates from being
     * sent. It is parsed with Integer.valueOf on every request, so it must stay numeric.
     */
    private String currentDistance;

    private ArrayList<String> smartSortingList;
    private ArrayList<String> distanceSortingList;

    private View BeauticianFragmentView;

    /**
     * Start from the application-wide position and are replaced when the POI screen returns a
     * result.
     */
    private Double longitude;
    private Double latitude;

    private TextView currentAddressTV;

    private TextView modifyTV;

    private BeauticianPresenter beauticianPresenter;
    private EndlessRecyclerView recyclerView;
    private Dialog loadingDialog;
    private BeauticianItemsAdapter beauticianItemsAdapter;
    private List<BeauticianItem> beauticianItemList;
    private SwipeRefreshLayout swipeRefreshLayout;

    public BeauticianFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BeauticianFragment.
     */
    public static BeauticianFragment newInstance(String param1, String param2) {
        BeauticianFragment fragment = new BeauticianFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Closes any open dropdown when the fragment is hidden, so it does not stay over other
     * content.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (pw != null) {
            pw.dismiss();
            pw = null;
        }
    }

    /**
     * Same dismissal on pause, so no popup outlives the visible fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (pw != null) {
            pw.dismiss();
            pw = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        LogUtil.verbose(TAG, "onCreateView");
        beauticianFragmentView = inflater.inflate(R.layout.fragment_main_beautician, null);
        initViews(beauticianFragmentView);
        return beauticianFragmentView;
    }

    /**
     * The refresh listener refers to recyclerView and beauticianPresenter, which are only assigned
     * further down. This works because the callback cannot fire until a gesture happens after this
     * method returns.
     */
    private void initViews(View view) {
        loadingDialog = new ProgressDialog(getActivity());
        longitude = MNJApplication.LONGITUDE;
        latitude = MNJApplication.LATITUDE;

        headerCommonRL = (RelativeLayout) view.findViewById(R.id.fragment_beautician_head);
        popWindowLL = (LinearLayout) view.findViewById(R.id.fragment_beautician_popWindow);
        title = (TextView) view.findViewById(R.id.activity_header_common_title);
        location = (TextView) view.findViewById(R.id.fragment_beautician_tv_location_content);
        activity_header_common_back = (LinearLayout) view.findViewById(R.id.activity_header_common_back);
        sortingBtn = (Button) view.findViewById(R.id.pop_window_sorting);
        cityBtn = (Button) view.findViewById(R.id.pop_window_city);
        currentAddressTV = (TextView) view.findViewById(R.id.fragment_beautician_tv_location_content);
        modifyTV = (TextView) view.findViewById(R.id.fragment_beautician_tv_modify);
        title.setText(getResources().getString(R.string.fragment_main_beautician_title));
        headerCommonRL.setBackgroundResource(R.color.mnj_style_yellow);

        // Defaults match the first entry of each dropdown list, so the button labels and the
        // request parameters agree from the start.
        currentSmart = "default";
        currentDistance = "-1";

        sortingBtn.setText("智能排序");
        cityBtn.setText("同城");
        currentAddressTV.setText(MNJApplication.LOCAL_ADDRESS);

        //设置刷新监听
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_main_beautician_swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Resets the recycler's page counter before the page-0 reload.
                        recyclerView.setRequestPage(0);
                        Double lo = null;
                        Double la = null;
                        //有距离限制 需要转换经纬度 否则不需要转换
                        if (!"-1".equals(currentDistance)) {
                            lo = longitude;
                            la = latitude;
                        }
                        beauticianPresenter.getBeauticianListByLocation(lo, la, currentSmart, Integer.valueOf(currentDistance), null, MNJApplication.getCityCode(), 10, 0);
                    }
                }
        );

        activity_header_common_back.setVisibility(View.INVISIBLE);

        sortingBtn.setOnClickListener(this);
        cityBtn.setOnClickListener(this);
        modifyTV.setOnClickListener(this);
        smartSortingList = getSmartSortingList();
        distanceSortingList = getDistanceSortingList();

        initRecyclerView(view);

        beauticianPresenter = new BeauticianPresenter(this);

        // Initial load with the default filters. Because currentDistance is "-1", both coordinates
        // are null here.
        Double lo = null;
        Double la = null;
        //有距离限制 需要转换经纬度 否则不需要转换
        if (!"-1".equals(currentDistance)) {
            lo = longitude;
            la = latitude;
        }
        beauticianPresenter.getBeauticianListByLocation(lo, la, currentSmart, Integer.valueOf(currentDistance), null, MNJApplication.getCityCode(), 10, 0);
    }


    private void initRecyclerView(View view) {
        beauticianItemList = new ArrayList<>();
        recyclerView = (EndlessRecyclerView) view.findViewById(R.id.lv_fragment_customer_beautician_list);
        beauticianItemsAdapter = new BeauticianItemsAdapter(getActivity(), R.layout.beautician_recyclerviewitem, beauticianItemList, Constants.BEAUTICIAN_TYPE.BEAUTICIAN_BY_LOCATION);
        beauticianItemsAdapter.setOnRecyclerViewListener(this);
        recyclerView.initRecyclerView(beauticianItemsAdapter);
        recyclerView.setLoadMoreListener(this);
    }

    /**
     * Called by EndlessRecyclerView. Returns false while a request is in flight, so repeated
     * scroll events cannot start duplicate page loads. The flag is cleared again in hideLoading,
     * showError and setResultData. The page sent is read from the recycler after plusRequestPage.
     */
    public boolean loadMore() {
        if (recyclerView.getIsLoading()) {
            return false;
        } else {
            recyclerView.setIsLoading(true);
            recyclerView.plusRequestPage();
            Double lo = null;
            Double la = null;
            //有距离限制 需要转换经纬度 否则不需要转换
            if (!"-1".equals(currentDistance)) {
                lo = longitude;
                la = latitude;
            }
            beauticianPresenter.getBeauticianListByLocation(lo, la, currentSmart, Integer.valueOf(currentDistance), null, MNJApplication.getCityCode(), 10, recyclerView.getRequestPage());
            return true;
        }
    }

    /**
     * The popup is as wide as the filter strip, and its height is the strip height times the
     * option count; for example, four distance options give four strip heights. It is not
     * focusable and accepts outside touches, so a tap elsewhere can close it.
     */
    private void initPopWindowLV(int sortingType, Button btn, ArrayList<String> list) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.pop_window_lv, null);
        pw = new PopupWindow(view, popWindowLL.getWidth(), popWindowLL.getHeight() * list.size(), true);
        pw.setFocusable(false);
        pw.setOutsideTouchable(true);
        pw.showAsDropDown(sortingBtn);
        ListView lv = (ListView) view.findViewById(R.id.lv_popWindow);
        lv.setAdapter(new PopWindowLVAdapter(getActivity(), list));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pw.setFocusable(true);
                String tmpStr = list.get(position);
                btn.setText(tmpStr);
                // sortingType is the id of the clicked button. Sort labels map to "default",
                // "eval" and "num", and distance labels map to "-1", "500", "1000" and "5000". A
                // label with no match leaves the current value unchanged.
                if (sortingType == R.id.pop_window_sorting) {
                    if (tmpStr.equalsIgnoreCase("智能排序"))
                        BeauticianFragment.this.currentSmart = "default";
                    else if (tmpStr.equalsIgnoreCase("评分最高"))
                        BeauticianFragment.this.currentSmart = "eval";
                    else if (tmpStr.equalsIgnoreCase("服务次数最多"))
                        BeauticianFragment.this.currentSmart = "num";
                } else {
                    if (tmpStr.equalsIgnoreCase("同城"))
                        BeauticianFragment.this.currentDistance = "-1";
                    else if (tmpStr.equalsIgnoreCase("附近500米"))
                        BeauticianFragment.this.currentDistance = "500";
                    else if (tmpStr.equalsIgnoreCase("附近1000米"))
                        BeauticianFragment.this.currentDistance = "1000";
                    else if (tmpStr.equalsIgnoreCase("附近5000米"))
                        BeauticianFragment.this.currentDistance = "5000";
                }
                // Closes and forgets the popup, then reloads from page 0 with the new filter.
                BeauticianFragment.this.pw.dismiss();
                BeauticianFragment.this.pw = null;
                recyclerView.setRequestPage(0);
                Double lo = null;
                Double la = null;
                //有距离限制 需要转换经纬度 否则不需要转换
                if (!"-1".equals(currentDistance)) {
                    lo = longitude;
                    la = latitude;
                }
                beauticianPresenter.getBeauticianListByLocation(lo, la, currentSmart, Integer.valueOf(currentDistance), null, MNJApplication.getCityCode(), 10, 0);
            }
        });
    }


    @Override
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes the touch only when it actually closed an open popup.
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
            pw = null;
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_beautician_tv_modify:
                // Request code 1 is the one matched in onActivityResult.
                Intent intent = new Intent(getActivity(), BeauticianPOIActivity.class);
                startActivityForResult(intent, 1);
                break;

            case R.id.pop_window_sorting:
                // If any popup is open, a click on either button only closes it; a second click
                // opens the requested list.
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                    pw = null;
                } else
                    initPopWindowLV(v.getId(), sortingBtn, smartSortingList);
                break;

            case R.id.pop_window_city:
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                    pw = null;
                } else
                    initPopWindowLV(v.getId(), cityBtn, distanceSortingList);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        //根据上面发送过去的请求吗来区别
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    LogUtil.verbose(TAG, "resultCode == Activity.RESULT_OK");
                    // Extras are read without null checks, so a RESULT_OK return must carry them.
                    // The new coordinates apply from the next request; nothing is reloaded here.
                    longitude = data.getExtras().getDouble("longitude");
                    latitude = data.getExtras().getDouble("latitude");
                    currentAddressTV.setText(data.getExtras().getString("currentAddress"));
                    LogUtil.verbose(TAG, "longitude" + longitude);
                    LogUtil.verbose(TAG, "latitude" + latitude);
                    LogUtil.verbose(TAG, "currentAddress" + data.getExtras().getString("currentAddress"));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    LogUtil.verbose(TAG, "resultCode == Activity.RESULT_CANCELED");
                }
                break;

        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onRecyclerViewItemClick(View v, int position) {
        LogUtil.verbose(TAG, "onRecyclerViewItemClick:" + position);
        Bundle bundle = new Bundle();
        // getItem returns null for an empty list, and getId would then fail. Clicks come only from
        // item rows, so the list holds that position.
        bundle.putInt("bid", beauticianItemsAdapter.getItem(position).getId());
        CommonUtil.skipActivity(getActivity(), bundle, BeauticianDetailsActivity.class);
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
        // Besides the dialog, this also clears the recycler's loading flag, so loadMore can run
        // again.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        recyclerView.setIsLoading(false);
    }

    @Override
    public void showError(String errorMsg) {
        LogUtil.error(TAG, "" + errorMsg);
        Toast.makeText(getActivity(), "" + errorMsg, Toast.LENGTH_SHORT).show();
        swipeRefreshLayout.setRefreshing(false);
        // Tells the adapter the request failed and unblocks further loadMore calls.
        beauticianItemsAdapter.onRequestFailed();
        recyclerView.setIsLoading(false);
    }

    @Override
    public void setResultData(String dataSetType, Object object) {

        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setIsLoading(false);

        if (object != null) {
            // Only results tagged with exactly this type string are applied. updateCurrentPage
            // runs first, so the adapter receives the recycler's page number as it stands after
            // the update. A null result only stops the spinner and clears the loading flag.
            if (dataSetType.equalsIgnoreCase("List<BeauticianItem>")) {
                recyclerView.updateCurrentPage();
                beauticianItemsAdapter.updateDataSet((List<BeauticianItem>) object, recyclerView.getCurrrentPage());
            }
        }
    }

    /**
     * Order sets the dropdown rows. Each label must match a string tested in initPopWindowLV, or
     * picking it will not change currentSmart.
     */
    public ArrayList<String> getSmartSortingList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("智能排序");
        list.add("服务次数最多");
        list.add("评分最高");
        return list;
    }

    /**
     * Each label must match a string tested in initPopWindowLV, or picking it leaves
     * currentDistance unchanged.
     */
    public ArrayList<String> getDistanceSortingList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("同城");
        list.add("附近500米");
        list.add("附近1000米");
        list.add("附近5000米");
        return list;
    }
}
