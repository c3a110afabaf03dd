/*
 * Shows a paged, pull-to-refresh list of comments for one item, with a summary header row above
 * them. setupData reads the item id and builds the presenter, and reload and loadMore then ask
 * that presenter for the page given by the base class's pageIndex and pageSize. Each response goes
 * through convertData, which takes the comment rows out of a CommentList, and then through
 * applyResult, which puts a HeaderItem in front of them when detail is set. The adapter calls
 * bindHeader for that first row and bindItem for each comment row, and both read their data from
 * the view tag R.id.data.
 */
package com.dalvavio.customer.ui.activity.service;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.widget.discover.StarLayoutView;
import com.dalvavio.support.presenter.impl.ItemPresenter;
import com.dalvavio.support.ui.MnjBaseFragment;
import com.dalvavio.support.ui.recycler.HeaderItem;
import com.dalvavio.support.ui.recycler.FooterHolder2;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.BeauticianComment;
import io.swagger.client.model.CommentList;
import io.swagger.client.model.ServiceDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ServiceCommentsFragment extends MnjBaseFragment {
    private ItemPresenter presenter;
    private int itemId;

    /**
     * Summary shown in the header row; while it is null, applyResult inserts no header and the
     * list holds only comments.
     */
    ServiceDetail detail;

    @Override
    protected void setupData() {
        super.setupData();
        presenter = new ItemPresenter(this);
        // If the fragment has no arguments, getArguments() returns null, the exception is printed
        // and itemId stays 0, so requests are sent for id 0.
        try {
            itemId = getArguments().getInt("id", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reload() {
        super.reload();
        try {
            // Reload and load-more send the same call, so the page that is fetched depends only on
            // the pageIndex and pageSize values in force when this runs.
            presenter.getItemComments(itemId,pageIndex,pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadMore() {
        super.loadMore();
        try {
            presenter.getItemComments(itemId,pageIndex,pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.ic_no_data;
    }

    @Override
    protected String getEmptyText() {
        return getTextRes(R.string.no_comments);
    }

    @Override
    protected void applyResult(String api, List returnedObject, RecyclerAdapter adapter) {
        // The base class applies the page first, and the header is then inserted at index 0 so it
        // sits above the comments. This happens on every result for which detail is non-null.
        super.applyResult(api, returnedObject, adapter);
        //第一个添加头部
        if (detail != null)
            getCurrentAdapter().addItem(0, new HeaderItem(detail));
    }


    //=============================vvvvvvvvvvvvv滚动加载部分开始vvvvvvvvvvvvv=================================
    @Override
    public FooterHolder2 createHeaderHolder(ViewGroup viewGroup) {
        // The header layout is wrapped in a FooterHolder2, the holder type this base class expects
        // for the header slot.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_beautician_detail_header, null);
        return new FooterHolder2(headerView);
    }

    @Override
    public RecyclerViewHolder createItemHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_beautician_detail_item, null);
        return new RecyclerViewHolder(itemView);
    }


    @Override
    public void bindHeader(RecyclerView.ViewHolder viewHolder, int i) {
        super.bindHeader(viewHolder, i);
        // The header's tag is the HeaderItem added in onListLoaded, and the ServiceDetail sits inside
        // it.
        ServiceDetail detail=(ServiceDetail)((HeaderItem)viewHolder.itemView.getTag(R.id.data)).data;
        final TextView tv_score = (TextView) ViewUtils.findView(viewHolder.itemView, R.id.score_tv);
        final StarLayoutView ratingbar = (StarLayoutView) ViewUtils.findView(viewHolder.itemView, R.id.comment_star_slv);
        final TextView comment_num = (TextView) ViewUtils.findView(viewHolder.itemView, R.id.comment_num_tv);
        final RelativeLayout comment_rl = (RelativeLayout) ViewUtils.findView(viewHolder.itemView, R.id.comment_rl);
        CommentList commitSummary = detail.getCommentList();
        // With no summary, or a total of 0, the whole score block is hidden with INVISIBLE, which
        // keeps its space in the layout, and the score text is left as it was.
        if (commitSummary == null || commitSummary.getTotal() == 0) {
            comment_rl.setVisibility(View.INVISIBLE);
        } else {
            // The "##0.0" pattern always prints one decimal and at least one integer digit, so
            // 4.26 shows as "4.3" and 5 as "5.0".
            tv_score.setText(""+new DecimalFormat("##0.0").format(NumberUtils.doubleValue(detail.getScore())));
        }
        // The star level is set even when the score block is hidden.
        ratingbar.set(detail.getStarLevel());


        // The count falls back to 0 when there is no summary, so the custom_comment text still
        // renders, showing 0.
        comment_num.setText(getFormattedText(R.string.custom_comment, new Object[]{(commitSummary != null ? commitSummary.getTotal() : 0)}));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int i) {
        super.bindItem(viewHolder, i);
        // Item rows carry the BeauticianComment directly as their tag, not wrapped in a HeaderItem.
        BeauticianComment detail = (BeauticianComment) viewHolder.itemView.getTag(R.id.data);
        StarLayoutView comment_star_slv = (StarLayoutView) ViewUtils.findView(viewHolder.itemView, R.id.comment_star_slv);
        TextView comment_desc_tv = (TextView) ViewUtils.findView(viewHolder.itemView, R.id.comment_desc_tv);
        TextView comment_name_tv = (TextView) ViewUtils.findView(viewHolder.itemView, R.id.comment_name_tv);
        TextView comment_date_tv = (TextView) ViewUtils.findView(viewHolder.itemView, R.id.comment_date_tv);
        // Every field of an item row is set on each bind because RecyclerView reuses row views.
        // For the date, createTime loses everything from its first space onward, and a value with
        // no space is shown whole.
        comment_star_slv.set(detail.getStarLevel());
        comment_desc_tv.setText(detail.getContent());
        comment_name_tv.setText(detail.getUserName());
        // keep only the date part of the timestamp
        comment_date_tv.setText(detail.getCreateTime().replaceAll(" .*$", ""));
    }

    //=============================^^^^^^^^^^^^^滚动加载部分结束^^^^^^^^^^^^=================================

    @Override
    protected boolean usesSwipeRefresh() {
       return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected Object convertData(Object data) {
        // Comment responses arrive as a CommentList, so the rows to page are its comments. Any
        // other payload goes to the base extraction.
        if (data instanceof CommentList) {
            //下拉刷新和初始化都要对vo处理
            return ((CommentList) data).getList();
        }
        return super.convertData(data);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pausing during a refresh would otherwise leave the spinner showing, so the indicator is
        // switched off and its cached drawing and running animation are dropped. The null check
        // covers the case where no SwipeRefreshLayout exists.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    @Override
    protected ArrayList getInitialItems() {
        // The list starts with a single ServiceCommentsCallback built on this fragment, before any
        // comments are loaded.
        ArrayList list = new ArrayList();
        list.add(new ServiceCommentsCallback(this));
        return list;
    }
}
