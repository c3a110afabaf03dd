/*
 * Shows the user's orders in two tabs, each a paged list fetched through
 * AppointmentPresenter.getOrders. The base ViewPagerListActivity supplies the tabs, page size and
 * paging offsets. This class maps each tab to its request, inflates a row layout for each view
 * type, binds OrderItem fields into it and opens OrderDetailActivity when a row is tapped. An
 * OrderChangedEvent handler in the initial list reloads the first page.
 */
package com.dalvavio.customer.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.event.OrderChangedEvent;
import com.dalvavio.customer.ui.activity.appointment.OrderDetailActivity;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.ui.viewpager.ViewPagerListActivity;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.IntentUtils;

import io.swagger.client.model.OrderItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

public class MineOrderActivity extends ViewPagerListActivity {
    private AppointmentPresenter orderRequester;

    @Override
    protected void initPhotoHelper() {
        super.initPhotoHelper();
        // loadPage and loadMorePage use orderRequester, so they rely on this override having run
        // before any page loads.
        orderRequester = new AppointmentPresenter(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarCenterTextRes(R.string.mine_order);//设置中间标题
        tabLayout.setBackgroundResource(R.drawable.bottom_line);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.ic_no_data;
    }

    @Override
    protected String getEmptyText() {
        return getStringRes(R.string.no_orders_info);
    }

    @Override
    protected RecyclerAdapter getAdapter2(String apiName) {
        // Every api name gets the same kind of adapter.
        return createAdapter();
    }

    @Override
    public void loadPage(int pageIndex) {
        // Tab 0 passes 3 as the last argument and every other tab passes 4; a first load always
        // starts at offset 0.
        if (pageIndex == 0) {
            orderRequester.getOrders(MNJApplication.getId(), pageSize, 0, 3);
        }else{
            orderRequester.getOrders(MNJApplication.getId(), pageSize, 0, 4);
        }

    }

    @Override
    public void loadMorePage(int pageIndex) {
        if (pageIndex == 0) {
            // Later pages start at the offset the base class keeps for that tab in pageOffsets.
            orderRequester.getOrders(MNJApplication.getId(), pageSize, pageOffsets[pageIndex], 3);
        }else{
            orderRequester.getOrders(MNJApplication.getId(), pageSize, pageOffsets[pageIndex], 4);
        }
    }

    @Override
    protected ArrayList<String> getTitles() {
        // The order of the titles sets the tab index: 0 is to_completed and 1 is completed,
        // matching the branches in loadPage.
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getStringRes(R.string.to_completed));
        titles.add(getStringRes(R.string.completed));
        return titles;
    }


    @Override
    public RecyclerViewHolder createPageHolder(ViewGroup parent, int viewType) {
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v;
        // View type 0 inflates completed_order_items and any other value inflates
        // canceled_order_items; onHeaderBind branches on the same values.
        switch (viewType) {
            case 0:
                v = vi.inflate(R.layout.completed_order_items, parent, false);

                break;
            default:
                v = vi.inflate(R.layout.canceled_order_items, parent, false);

                break;
        }
        return new RecyclerViewHolder(v);
    }

    @Override
    public void onHeaderBind(RecyclerView.ViewHolder root, final int position, int viewType) {
        super.onHeaderBind(root, position, viewType);
        // The row's OrderItem is read from the R.id.data tag, so that tag must be set before this
        // runs.
        final OrderItem order = (OrderItem) root.itemView.getTag(R.id.data);
        TextView price = (TextView) ViewUtils.findView(root.itemView, R.id.price);
        TextView projectNameText=(TextView) ViewUtils.findView(root.itemView,R.id.project_name);
        switch (viewType) {
            case 0:
                TextView state = (TextView) ViewUtils.findView(root.itemView, R.id.appointment_state);
                TextView date = (TextView) ViewUtils.findView(root.itemView, R.id.appointment_date);
                ImageView iv = (ImageView) ViewUtils.findView(root.itemView, R.id.iv_project);
                // The price is formatted with the pattern from the format_float string resource
                // and then passed through NumberUtils.format.
                DecimalFormat df = new DecimalFormat(getStringRes(R.string.format_float));
                price.setText(NumberUtils.format(df.format(order.getAmount())));
                projectNameText.setText(order.getName());
                state.setText(order.getState());
                // getTimestamp is read as milliseconds since the epoch, as java.util.Date expects,
                // and shown as year-month-day.
                date.setText(DateUtils.format(new Date(order.getTimestamp()), "yyyy-MM-dd"));
                int w = iv.getWidth();//获取imageView自身的宽
                int h = iv.getHeight();//获取imageView自身的高
                // The resized URL asks for the image at the view's size as measured at bind time.
                String url = ImageUrlUtils.getResizedUrl(order.getImgId(), w, h);
                ImageLoader.with(getContext()).load(url).centerCrop().dontAnimate().placeholder(R.drawable.ic_default_icon).error(R.drawable.ic_default_icon).centerCrop().transform(getContext()).into(iv);

                break;
            default:
                // Same binding as view type 0, reading the same view ids from the other layout.
                TextView doneState = (TextView) ViewUtils.findView(root.itemView, R.id.appointment_state);
                TextView orderFinishedDate = (TextView) ViewUtils.findView(root.itemView, R.id.appointment_date);
                ImageView projectImage = (ImageView) ViewUtils.findView(root.itemView, R.id.iv_project);
                DecimalFormat decimalFormat = new DecimalFormat(getStringRes(R.string.format_float));
                price.setText(NumberUtils.format(decimalFormat.format(order.getAmount())));
                projectNameText.setText(order.getName());
                doneState.setText(order.getState());
                orderFinishedDate.setText(DateUtils.format(new Date(order.getTimestamp()), "yyyy-MM-dd"));
                int width = projectImage.getWidth();//获取imageView自身的宽
                int height = projectImage.getHeight();//获取imageView自身的高
                String pic = ImageUrlUtils.getResizedUrl(order.getImgId(), width, height);
                ImageLoader.with(getContext()).load(pic).centerCrop().dontAnimate().placeholder(R.drawable.ic_default_icon).error(R.drawable.ic_default_icon).centerCrop().transform(getContext()).into(projectImage);

        }

        // order is final so the listener can open the detail screen with the order's id under the
        // "id" key.
        root.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Bundle bundle=new Bundle();
                bundle.putString("id",order.getId());
                IntentUtils.startActivity(activity, OrderDetailActivity.class, bundle);
            }
        });
    }

    @Override
    protected ArrayList getInitialList() {
        ArrayList arrayList=new ArrayList();
        // The list holds an OrderChangedEvent whose handler reloads the first page each time the
        // event reaches it on the main thread.
        arrayList.add(new OrderChangedEvent(){
            @Override
            public void onEventMainThread(OrderChangedEvent event) {
                super.onEventMainThread(event);
                loadFirstPage();
            }
        });
        return arrayList;
    }
}
