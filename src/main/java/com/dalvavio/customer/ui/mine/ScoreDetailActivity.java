/*
 * Shows a paged, swipe-refreshable list of score records under a fixed header inflated from
 * activity_exchange_score. The header's score text is the integer "data" extra read in initLayout.
 * Each page is requested from the presenter with the customer id and the inherited paging fields.
 * bindItem shows each record's name, date and a score coloured by the record's type.
 */
package com.dalvavio.customer.ui.mine;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.ScoreRecord;

public class ScoreDetailActivity extends CustomerBaseActivity {

    private AppointmentPresenter scoreService;
    private int dataType;

    @Override
    protected void initLayout() {
        super.initLayout();
        scoreService = new AppointmentPresenter(this);
        // This is read here, before initViews shows it; a missing extra gives 0.
        dataType = getIntent().getIntExtra("data", 0);
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    /**
     * 固定在头部的布局
     */
    @Override
    protected void onFixHeaderAttached(FrameLayout headerHolder) {
        super.onFixHeaderAttached(headerHolder);
        // Passing the holder as root attaches the header layout to it directly.
        View.inflate(getContext(), R.layout.activity_exchange_score, headerHolder);
    }

    @Override
    public void loadFirstPage() {
        super.loadFirstPage();
        scoreService.getScoreDetails(MNJApplication.getId(), pageSize, pageIndex);
    }

    @Override
    public void loadNextPage() {
        super.loadNextPage();
        scoreService.getScoreDetails(MNJApplication.getId(), pageSize, pageIndex);
    }

    @Override
    public boolean usesSwipeRefresh() {
        return true;
    }

    @Override
    public RecyclerViewHolder createItemHolder(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.adapter_score_item, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        return holder;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        super.bindItem(holder, position);
        // The record must already be stored in the row's tag under R.id.data.
        ScoreRecord item = (ScoreRecord) holder.itemView.getTag(R.id.data);
        TextView name = ViewUtils.findView(holder.itemView, R.id.tv_name);
        TextView score = ViewUtils.findView(holder.itemView, R.id.tv_score);
        TextView date = ViewUtils.findView(holder.itemView, R.id.tv_date);
        // NORMAL records show in red with a "+" prefix, so a score of 20 reads "+20分". Other types
        // show in green with the value as is, so -5 reads "-5分" and 5 reads "5分".
        if ("NORMAL".equals(item.getType())) {
            score.setTextColor(Color.parseColor("#F2352F"));
            score.setText("+" + item.getScore() + "分");
        } else {
            score.setTextColor(Color.parseColor("#09BA07"));
            score.setText(item.getScore() + "分");
        }
        date.setText(item.getDate());
        name.setText(item.getName());
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarCenterText("积分明细");
        // This tv_score is looked up on the activity, meaning the header, not a row.
        TextView textView = (TextView) findViewCompat(R.id.tv_score);
        // Concatenating with "" makes a String; passing the int straight to setText would treat it
        // as a resource id.
        textView.setText("" + dataType);
    }
}
