/*
 * Lists the signed-in user's beauticians through AppointmentPresenter, sending the user id,
 * current location, page size and page index. Rows reuse the base summary row with the chat button
 * shown and the distance label hidden.
 */
package com.dalvavio.customer.ui.activity.beautician;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.utils.ViewUtils;

import retrofit.RequestOptions;

/**
 * 我的美容师
 */
public class MyBeauticianFragment extends BeauticianListFragment {
    private AppointmentPresenter presenter;

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // The presenter is created in setupListeners, so reload and loadMore must not run before
        // it.
        presenter = new AppointmentPresenter(this);
    }

    @Override
    public void reload() {
        super.reload();
        Integer userId = MNJApplication.getId();
        double longitude = MNJBaseApplication.getLongitude();
        double latitude = MNJBaseApplication.getLatitude();
        RequestOptions options = new RequestOptions();
        options.quiet = true;
        // Refreshes send quiet and d, while loadMore calls the overload that takes no options.
        options.d = true;
        presenter.loadMyBeauticians(userId, longitude, latitude, pageSize, pageIndex, options);
    }

    @Override
    public void loadMore() {
        super.loadMore();
        Integer userId = MNJApplication.getId();
        double longitude = MNJBaseApplication.getLongitude();
        double latitude = MNJBaseApplication.getLatitude();
        presenter.loadMyBeauticians(userId, longitude, latitude, pageSize, pageIndex);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        super.bindItem(holder, position);
        ViewUtils.findView(holder.itemView, R.id.rl_chat).setVisibility(View.VISIBLE);
        // INVISIBLE, unlike GONE, keeps the distance label's space in the row layout.
        ViewUtils.findView(holder.itemView, R.id.km_tv).setVisibility(View.INVISIBLE);
    }
}
