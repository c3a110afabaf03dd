/*
 * Lists cities fetched by a presenter and marks the one currently selected. A tap stores the new
 * choice application-wide, posts a CityChangedEvent for other screens and closes the screen.
 * Load-more is off, so loadFirstPage alone requests the whole list through getCities.
 */
package com.dalvavio.customer.discover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.event.CityChangedEvent;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.EventBusUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.City;

public class SelectCityActivity extends CustomerBaseActivity {
    /**
     * Presenter used only for getCities. It is created in initPhotoHelper, so loadFirstPage must
     * not run before that hook.
     */
    private AppointmentPresenter adapter3;

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarCenterTextRes(R.string.select_city);
        setTopBarLeftImageRes(R.drawable.ic_black_close);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public boolean usesSwipeRefresh() {
        return true;
    }

    @Override
    protected void initPhotoHelper() {
        super.initPhotoHelper();
        adapter3 = new AppointmentPresenter(this);
    }

    @Override
    public RecyclerViewHolder createItemHolder(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.select_city_item, null);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {

        final City city = (City)holder.itemView.getTag(R.id.data);
        TextView cityName = ViewUtils.findView(holder.itemView,R.id.select_city_name);
        ImageView cityStatus = ViewUtils.findView(holder.itemView,R.id.select_city_status);
        cityName.setText(city.getName());
        // The check mark depends on how City.equals defines a match. setImageResource(0) clears a
        // mark left behind by a recycled row.
        if (city.equals(MNJBaseApplication.getSelectCity())){
            cityStatus.setImageResource(R.drawable.ic_choose_red);
        }else {
            cityStatus.setImageResource(0);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The selection is saved before the event is posted, so listeners that read
                // MNJBaseApplication already see the new city.
                MNJBaseApplication.setSelectCity(city);
                EventBusUtils.post(new CityChangedEvent());
                createAdapter().notifyDataSetChanged();
                finish();
            }
        });
    }

    @Override
    public boolean isTopBarLeftVisible() {
        return true;
    }

    @Override
    public void loadFirstPage() {
        super.loadFirstPage();
        adapter3.getCities();
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }
}
