/*
 * Shows a discovery screen with three category tiles, a search bar, a city label and a paged list
 * of recommended service items. onCreateView inflates the layout and wires the views through
 * initViews. When the network is up, it then asks ItemPresenter for the first page of 10 items.
 * The presenter answers through the IView callbacks, and both setResultData and showError clear
 * the swipe spinner and the recycler's loading flag, so that another refresh or load-more can
 * start. Paging state (request page, current page and loading flag) lives in EndlessRecyclerView
 * and is shared by the refresh listener, loadMore and setResultData.
 */
package com.dalvavio.customer.ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.activity.discover.SearchActivity;
import com.dalvavio.customer.ui.activity.ServiceCategoryActivity;
import com.dalvavio.customer.ui.activity.ServiceDetailsActivity;
import com.dalvavio.customer.ui.activity.ServiceSeriesActivity;
import com.dalvavio.customer.ui.adapter.IOnRecyclerViewListener;
import com.dalvavio.customer.ui.adapter.ServiceItemsAdapter;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.ItemPresenter;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.ui.widget.EndlessRecyclerView;
import com.dalvavio.support.utils.CommonUtil;
import com.dalvavio.support.utils.LogUtil;
import com.dalvavio.support.utils.NetWorkUtil;

import io.swagger.client.model.ServiceItem;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment implements View.OnClickListener,IView, IOnRecyclerViewListener, EndlessRecyclerView.OnLoadMore, BDLocationListener {
    private static final String TAG = FindFragment.class.getSimpleName();

    /**
     * Argument keys written by newInstance; onCreate reads ARG_PARAM2 back but looks up a separate
     * "cityNo" key in place of ARG_PARAM1.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private RelativeLayout meirongRL;
    private RelativeLayout meitiRL;
    private RelativeLayout yangshengRL;
    RelativeLayout searchRL;
    private TextView locationTV;
    private View findFragmentView;
    private EndlessRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backing list handed to the adapter in initRecyclerView; onRecyclerViewItemClick reads isSet
     * from this list by position while it reads the id through the adapter.
     */
    private List<ServiceItem> serviceItemList;
    private ServiceItemsAdapter serviceItemsAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Built at the end of initViews, so it already exists when onCreateView makes the first
     * request right after initViews returns.
     */
    private ItemPresenter itemPresenter;

    private Dialog loadingDialog;
    private OnFragmentInteractionListener mListener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FindFragment.
     */
    public static FindFragment newInstance(String param1, String param2) {
        FindFragment fragment = new FindFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    private String mParam2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.verbose(TAG, "onCreate");
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("cityNo", "");
            if (!TextUtils.isEmpty(mParam1)){
            }
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LogUtil.verbose(TAG, "onCreateView");
        // Inflate the layout for this fragment
        findFragmentView = inflater.inflate(R.layout.fragment_main_find, container, false);
        this.initViews(findFragmentView);
        // The first page is requested only when connected, with the application's city code, page
        // size 10 and page 0; when offline, a network-unavailable toast is shown and the list
        // stays empty until a pull-to-refresh.
        if(NetWorkUtil.isNetWorkConnected(getActivity())) {
            itemPresenter.getRecommendedItems(MNJApplication.getCityCode(), 10, 0);
        }else{
            Toast.makeText(getActivity(), "当前网络不可用，请检查网络设置",  Toast.LENGTH_SHORT).show();
        }
        return findFragmentView;
    }
    private void initViews(View view){
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setTitle("数据加载中");

        locationTV = (TextView)view.findViewById(R.id.fragment_main_find_btn_location);
        // A fixed default city name that stays shown until onReceiveLocation supplies a non-empty
        // city.
        locationTV.setText("苏州");
        // Paired with unregisterListener in onDestroy; each location fix then arrives in
        // onReceiveLocation.
        MNJApplication.getInstance().locationService.registerListener(this);

        meirongRL = (RelativeLayout)view.findViewById(R.id.fragment_find_rl_meirong);
        meitiRL = (RelativeLayout)view.findViewById(R.id.fragment_find_rl_meiti);
        yangshengRL = (RelativeLayout)view.findViewById(R.id.fragment_find_rl_yangsheng);

        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.fragment_main_find_swipeRefresh);
        searchRL = (RelativeLayout)view.findViewById(R.id.fragment_main_find_rl_search);
        searchRL.setOnClickListener(this);



        // The three tiles differ only in the itemRoot they pass to ServiceCategoryActivity: 1, 2
        // and 3.
        meirongRL.setOnClickListener(new View.OnClickListener( )
        {
            public void onClick(View v )
            {
                Bundle bundle = new Bundle();
                bundle.putInt("itemRoot",1);
                CommonUtil.skipActivity(getActivity(),bundle,ServiceCategoryActivity.class);
            }
        } );
        meitiRL.setOnClickListener(new View.OnClickListener( )
        {
            public void onClick(View v )
            {
                Bundle bundle = new Bundle();
                bundle.putInt("itemRoot",2);
                CommonUtil.skipActivity(getActivity(),bundle,ServiceCategoryActivity.class);
            }
        } );
        yangshengRL.setOnClickListener(new View.OnClickListener( )
        {
            public void onClick(View v )
            {
                Bundle bundle = new Bundle();
                bundle.putInt("itemRoot",3);
                CommonUtil.skipActivity(getActivity(),bundle,ServiceCategoryActivity.class);
            }
        } );
        // Refresh resets the recycler's request page to 0 before fetching page 0, so the next
        // loadMore asks for page 1 again rather than continuing from an older page.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.setRequestPage(0);
                itemPresenter.getRecommendedItems((MNJApplication.getCityCode()),10,0);
            }
        });

        this.initRecyclerView(view);
        // The presenter receives this fragment as its IView, so its results come back through
        // setResultData and showError.
        itemPresenter = new ItemPresenter(FindFragment.this);
    }
    private void initRecyclerView(View view){
        serviceItemList = new ArrayList<ServiceItem>();
        recyclerView = (EndlessRecyclerView)view.findViewById(R.id.fragment_main_find_recommend_recycleView);
        // The adapter shares serviceItemList and is tagged with the recommended-items type.
        serviceItemsAdapter = new ServiceItemsAdapter(getActivity(), R.layout.serviceitems_recyclerviewitem, serviceItemList, Constants.SERVICEITEMS_TYPE.ITEMS_BY_RECOMMENDED);
        serviceItemsAdapter.setOnRecyclerViewListener(this);
        recyclerView.initRecyclerView(serviceItemsAdapter);
        // EndlessRecyclerView calls loadMore when it wants the next page.
        recyclerView.setLoadMoreListener(this);
    }
    @Override
    public void showLoading() {
        recyclerView.setIsLoading(false);

    }

    @Override
    public void hideLoading() {
        recyclerView.setIsLoading(false);
    }

    /**
     * Failure path: logs and toasts the message, where the "" prefix turns a null message into the
     * text "null". It also stops both indicators and lets the adapter show its failed-request
     * state.
     */
    @Override
    public void showError(String errorMsg) {
        LogUtil.error(TAG,"" + errorMsg);
        Toast.makeText(getActivity(),"" + errorMsg,Toast.LENGTH_SHORT).show();
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setIsLoading(false);
        serviceItemsAdapter.onRequestFailed();
    }

    /**
     * Guarded by the recycler's loading flag: while a request is in flight it returns false and
     * sends nothing. Otherwise it sets the flag, advances the request page and requests that page;
     * for example, after a refresh at page 0, the first call asks for page 1 with size 10.
     */
    @Override
    public boolean loadMore() {
        if(recyclerView.getIsLoading()){
            return false;
        }
        recyclerView.setIsLoading(true);
        recyclerView.plusRequestPage();
        itemPresenter.getRecommendedItems(MNJApplication.getCityCode(),10,recyclerView.getRequestPage());

        return true;
    }
    /**
     * Both indicators are cleared before the null check, so a null result still stops the
     * spinners. Only the "List<ServiceItem>" type, compared case-insensitively, is applied: the
     * recycler's current page advances first, and the list goes to the adapter together with that
     * page number.
     */
    @Override
    public void setResultData(String dataSetType, Object object) {
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setIsLoading(false);
        if(object == null){
            return;
        }
        if(dataSetType.equalsIgnoreCase("List<ServiceItem>")) {
            recyclerView.updateCurrentPage();
            serviceItemsAdapter.updateDataSet((List<ServiceItem>) object, recyclerView.getCurrrentPage());
        }
    }
    /**
     * Items flagged as a set open ServiceSeriesActivity and the rest open ServiceDetailsActivity;
     * both receive the item id under "sid".
     */
    @Override
    public void onRecyclerViewItemClick(View v, int position) {
        LogUtil.verbose(TAG, "onRecyclerViewItemClick:" + position);
        Bundle bundle = new Bundle();
        bundle.putInt("sid", serviceItemsAdapter.getItem(position).getId());
        if(serviceItemList.get(position).getIsSet()){
            CommonUtil.skipActivity(getActivity(),bundle,ServiceSeriesActivity.class);
        }else {
            CommonUtil.skipActivity(getActivity(), bundle, ServiceDetailsActivity.class);
        }
    }
    @Override
    public void onRecyclerViewItemLongClick(View v, int position) {
        // Long click only logs and toasts the position.
        LogUtil.verbose(TAG, "onRecyclerViewItemLongClick:" + position);
        Toast.makeText(getActivity(), " " + position, Toast.LENGTH_SHORT).show();
    }


    /**
     * Forwards the bundle to mListener only when one has been set.
     */
    public void onButtonPressed(Bundle bundle) {
        if (mListener != null) {
            mListener.onFragmentInteraction(bundle);
        }
    }

    /**
     * Only the search bar is registered with this listener; the category tiles use their own
     * anonymous listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_main_find_rl_search:
                CommonUtil.skipActivity(getActivity(),SearchActivity.class);
                break;
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        String locationStr = bdLocation.getCity();
        // A null or empty city leaves the current label, initially the default, unchanged.
        if(locationStr!= null && locationStr.length() > 0){
            locationTV.setText(locationStr);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location callbacks from reaching this fragment after it is destroyed.
        MNJApplication.getInstance().locationService.unregisterListener(this);
    }

    /**
     * Contract for a host that wants the bundles passed to onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Bundle bundle);
    }
}
