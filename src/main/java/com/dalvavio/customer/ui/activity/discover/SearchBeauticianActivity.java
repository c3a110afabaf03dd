/*
 * A paged list of beauticians matching the keyword passed in the "data" extra; SearchActivity's
 * beautician "more" row opens it with that extra. The first load and every next load both call
 * BeauticianListPresenter.searchBeauticians with the keyword, the stored location and city, and
 * the base's pageSize and pageIndex. Tapping a row opens BeauticianDetailActivity with that
 * beautician's id.
 */
package com.dalvavio.customer.ui.activity.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.customer.ui.activity.beautician.BeauticianDetailActivity;
import com.dalvavio.customer.ui.widget.discover.BeauticianItemView;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.presenter.impl.BeauticianListPresenter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.IntentUtils;

import io.swagger.client.model.BeauticianSummary;
import retrofit.RequestOptions;

public class SearchBeauticianActivity extends CustomerBaseActivity {

    private BeauticianListPresenter presenter;
    /**
     * Taken as passed, with no trim; it is null when the extra is missing.
     */
    private String keyword;
    @Override
    protected void initViews() {
        super.initViews();
        setTopBarCenterText("美容师");
    }

    @Override
    protected void initPhotoHelper() {
        super.initPhotoHelper();
        presenter = new BeauticianListPresenter(this);
        Intent intent = getIntent();
        // Read alongside the presenter's creation, so both are set before any load uses them.
        keyword = intent.getStringExtra("data");
    }

    @Override
    public void loadFirstPage() {
        // Unlike loadNextPage, this does not call super; it only sends the request.
        loadBeauticians();
    }

    private void loadBeauticians() {
        int cityCode = MNJBaseApplication.getSelectCityCode();
        double lat = MNJBaseApplication.getLatitude();
        double lon = MNJBaseApplication.getLongitude();
        // This call takes longitude before latitude, the reverse of the SearchApi calls. The
        // remaining arguments are passed as null, apart from the city code and the paging values.
        presenter.searchBeauticians(keyword, lon, lat, null, null, null, null, cityCode, null, pageSize,
                pageIndex, new RequestOptions());
    }

    @Override
    public void loadNextPage() {
        // super.loadNextPage runs before the request, so any paging state it changes is what gets
        // sent.
        super.loadNextPage();
        loadBeauticians();
    }

    @Override
    public RecyclerViewHolder createItemHolder(ViewGroup parent) {
        BeauticianItemView beauticianItemView = new BeauticianItemView(activity);
        beauticianItemView.setBackgroundResource(R.drawable.selector_bottom_line_white_light_gray);
        return new RecyclerViewHolder(beauticianItemView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        super.bindItem(holder, position);
        final BeauticianSummary beautician = (BeauticianSummary) holder.itemView.getTag(R.id.data);
        ((BeauticianItemView)holder.itemView).set(beautician);
        // Reset on each bind, so a recycled row opens the beautician it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id",beautician.getId());
                IntentUtils.startActivity(activity, BeauticianDetailActivity.class,bundle);
            }
        });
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
