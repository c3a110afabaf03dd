/*
 * A paged list of services matching the keyword in the "data" extra; SearchActivity's service
 * "more" row opens it with that extra. Every load calls SearchApi.searchServices with the keyword,
 * an optional city code, the stored coordinates and the base's paging values. Rows are
 * ServiceItemView bound from each row's R.id.data tag.
 */
package com.dalvavio.customer.ui.activity.discover;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.customer.ui.widget.discover.ServiceItemView;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.presenter.impl.SearchApi;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;

import io.swagger.client.model.DiscoverEntry;

public class SearchServiceActivity extends CustomerBaseActivity {

    private SearchApi presenter;
    private String keyword;
    /**
     * Read from the "ignore_city" extra, false by default. When true, the request goes out with no
     * city code.
     */
    private boolean ignoreCity;

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarCenterText("服务");
    }

    @Override
    protected void initPhotoHelper() {
        super.initPhotoHelper();
        presenter = new SearchApi(this);
        Intent intent = getIntent();
        keyword = intent.getStringExtra("data");
         ignoreCity = intent.getBooleanExtra("ignore_city",false);
    }

    @Override
    public void loadFirstPage() {
        loadServices();
    }

    private void loadServices() {
        // Boxed Integer, so it can stay null when the city is ignored.
        Integer cityCode = null;
        if(ignoreCity){
        }else {
            cityCode = MNJBaseApplication.getSelectCityCode();
        }
        double lat = MNJBaseApplication.getLatitude();
        double lon = MNJBaseApplication.getLongitude();
        // This call takes latitude before longitude, the same order as searchAll.
        presenter.searchServices(keyword,cityCode,lat,lon,pageSize,pageIndex);
    }

    @Override
    public void loadNextPage() {
        // super.loadNextPage runs before the request, so the request carries whatever paging state
        // it leaves.
        super.loadNextPage();
        loadServices();
    }

    @Override
    public RecyclerViewHolder createItemHolder(ViewGroup parent) {
        ServiceItemView serviceItemView = new ServiceItemView(activity);
        return new RecyclerViewHolder(serviceItemView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        super.bindItem(holder, position);
        // The entry comes from the R.id.data tag after super.bindItem has run.
        DiscoverEntry discoverEntry = (DiscoverEntry) holder.itemView.getTag(R.id.data);
        ((ServiceItemView)holder.itemView).bind(discoverEntry,true);
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    public boolean usesSwipeRefresh() {
        return true;
    }
}
