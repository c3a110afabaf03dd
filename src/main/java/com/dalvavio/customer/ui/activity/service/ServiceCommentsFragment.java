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
import com.dalvavio.support.ui.recycler.HeaderViewHolder;
import com.dalvavio.support.ui.recycler.ItemViewHolder;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.utils.PriceFormatter;
import com.dalvavio.support.utils.ViewFinder;

import io.swagger.client.model.CommentSummary;
import io.swagger.client.model.ItemComment;
import io.swagger.client.model.ItemDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Paged comment list for one item. Refresh and load-more send the same request, and the page comes
 * from the base class's pageIndex and pageSize.
 */
public class ServiceCommentsFragment extends MnjBaseFragment {
    private ItemPresenter presenter;
    private int itemId;

    ItemDetail detail;

    @Override
    protected void initData() {
        super.initData();
        presenter = new ItemPresenter(this);
        try {
            // If the "id" argument is missing the item id is 0. An exception here is only logged,
            // which also leaves itemId at 0.
            itemId = getArguments().getInt("id", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        try {
            presenter.getItemComments(itemId,pageIndex,pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadMoreData() {
        super.loadMoreData();
        try {
            presenter.getItemComments(itemId,pageIndex,pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.ic_no_data;
    }

    @Override
    protected String getEmptyText() {
        return getResString(R.string.no_comments);
    }

    @Override
    protected void onListLoaded(String api, List returnedObject, RecyclerAdapter adapter) {
        // The base class adds the loaded page first, and then the header goes in at position 0.
        // This happens only while detail is non-null.
        super.onListLoaded(api, returnedObject, adapter);
        //第一个添加头部
        if (detail != null)
            getAdapter().add(0, new HeaderItem(detail));
    }


    //=============================vvvvvvvvvvvvv滚动加载部分开始vvvvvvvvvvvvv=================================
    @Override
    public HeaderViewHolder createHeaderHolder(ViewGroup viewGroup) {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_beautician_detail_header, null);
        return new HeaderViewHolder(headerView);
    }

    @Override
    public ItemViewHolder createItemHolder(ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_beautician_detail_item, null);
        return new ItemViewHolder(itemView);
    }


    @Override
    public void bindHeader(RecyclerView.ViewHolder viewHolder, int i) {
        super.bindHeader(viewHolder, i);
        // The header's tag is the HeaderItem added in onListLoaded, and the ItemDetail sits inside
        // it.
        ItemDetail detail=(ItemDetail)((HeaderItem)viewHolder.itemView.getTag(R.id.data)).data;
        final TextView tv_score = (TextView) ViewFinder.find(viewHolder.itemView, R.id.score_tv);
        final StarLayoutView ratingbar = (StarLayoutView) ViewFinder.find(viewHolder.itemView, R.id.comment_star_slv);
        final TextView comment_num = (TextView) ViewFinder.find(viewHolder.itemView, R.id.comment_num_tv);
        final RelativeLayout comment_rl = (RelativeLayout) ViewFinder.find(viewHolder.itemView, R.id.comment_rl);
        CommentSummary commitSummary = detail.getCommentSummary();
        // With no comments the score row is hidden. INVISIBLE keeps its space in the layout, and
        // the score text is left unset.
        if (commitSummary.getCount() == 0) {
            comment_rl.setVisibility(View.INVISIBLE);
        } else {
            // The score always shows one decimal and at least one integer digit, e.g. 4 becomes
            // "4.0" and 4.56 becomes "4.6".
            tv_score.setText(""+new DecimalFormat("##0.0").format(PriceFormatter.toNumber(detail.getScore())));
        }
        ratingbar.set(detail.getStarLevel());


        // The comment count is filled into the custom_comment string. It falls back to 0 when
        // there is no summary.
        comment_num.setText(formatResString(R.string.custom_comment, new Object[]{(commitSummary != null ? commitSummary.getCount() : 0)}));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int i) {
        super.bindItem(viewHolder, i);
        // Item rows carry the ItemComment directly as their tag, not wrapped in a HeaderItem.
        ItemComment detail = (ItemComment) viewHolder.itemView.getTag(R.id.data);
        StarLayoutView comment_star_slv = (StarLayoutView) ViewFinder.find(viewHolder.itemView, R.id.comment_star_slv);
        TextView comment_desc_tv = (TextView) ViewFinder.find(viewHolder.itemView, R.id.comment_desc_tv);
        TextView comment_name_tv = (TextView) ViewFinder.find(viewHolder.itemView, R.id.comment_name_tv);
        TextView comment_date_tv = (TextView) ViewFinder.find(viewHolder.itemView, R.id.comment_date_tv);
        comment_star_slv.set(detail.getStarLevel());
        comment_desc_tv.setText(detail.getContent());
        comment_name_tv.setText(detail.getUserName());
        // keep only the date part of the timestamp
        comment_date_tv.setText(detail.getCreateTime().replaceAll(" .*$", ""));
    }

    //=============================^^^^^^^^^^^^^滚动加载部分结束^^^^^^^^^^^^=================================

    @Override
    protected boolean enableRefresh() {
       return true;
    }

    @Override
    protected boolean enableLoadMore() {
        return true;
    }

    @Override
    protected Object extractList(Object data) {
        // Comment responses arrive as a CommentSummary, so the rows to page are its comments. Any
        // other payload goes to the base extraction.
        if (data instanceof CommentSummary) {
            //下拉刷新和初始化都要对vo处理
            return ((CommentSummary) data).getComments();
        }
        return super.extractList(data);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Leaving during a pull-to-refresh would otherwise keep the spinner and its animation
        // running while the fragment is paused.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.destroyDrawingCache();
            refreshLayout.clearAnimation();
        }
    }

    @Override
    protected ArrayList createCallbacks() {
        // Results for this fragment's requests are handled by ServiceCommentsCallback.
        ArrayList list = new ArrayList();
        list.add(new ServiceCommentsCallback(this));
        return list;
    }
}
