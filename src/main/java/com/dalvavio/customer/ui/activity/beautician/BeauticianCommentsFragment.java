package com.dalvavio.customer.ui.activity.beautician;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.widget.discover.StarLayoutView;
import com.dalvavio.support.presenter.impl.CommentListPresenter;
import com.dalvavio.support.ui.MnjBaseFragment;
import com.dalvavio.support.ui.recycler.HeaderViewHolder;
import com.dalvavio.support.ui.recycler.ItemViewHolder;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerItem;
import com.dalvavio.support.utils.PriceFormatter;
import com.dalvavio.support.utils.ViewFinder;

import io.swagger.client.b.ag;
import io.swagger.client.b.ai;
import io.swagger.client.b.m;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Paged, pull-to-refresh list of comments for the beautician whose id is in the "id" argument; the
 * beautician field, when set, supplies the header item.
 */
public class BeauticianCommentsFragment extends MnjBaseFragment {
    private CommentListPresenter presenter;
    private int beauticianId;
    m beautician;

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new CommentListPresenter(this);
    }

    @Override
    public void onShow() {
        super.onShow();
        // The id is read again on every show and refresh; a missing argument gives 0.
        beauticianId = getArguments().getInt("id", 0);
        presenter.loadComments(beauticianId, pageIndex, pageSize);

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        beauticianId = getArguments().getInt("id", 0);
        presenter.loadComments(beauticianId, pageIndex, pageSize);
    }


    @Override
    protected boolean isPullRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }


    /**
     * 获取列表子项数据
     */
    @Override
    protected Object getItemData(Object value) {
        if (value instanceof ai) {
            // Responses of type ai are unwrapped through b() before the base class uses them.
            return ((ai) value).b();
        }
        return super.getItemData(value);
    }

    @Override
    protected void onListLoaded(String tag, List values, RecyclerAdapter adapter) {
        super.onListLoaded(tag, values, adapter);
        if (beautician != null) {
            // The header is inserted at position 0 after each loaded list, and only when
            // beautician is set.
            getAdapter().addItem(0, new RecyclerItem(beautician));
        }
    }

    @Override
    public HeaderViewHolder onCreateHeaderHolder(ViewGroup parent) {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.fragment_beautician_detail_header, null);
        return new HeaderViewHolder(view);
    }

    @Override
    public ItemViewHolder onCreateItemHolder(ViewGroup parent) {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.fragment_beautician_detail_item, null);
        return new ItemViewHolder(view);
    }


    @Override
    public void onBindHeaderHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderHolder(holder, position);
        RecyclerItem header = (RecyclerItem) holder.itemView
                .getTag(R.id.data);
        m bean = (m) header.data;
        TextView scoreTv = ViewFinder.find(holder.itemView, R.id.score_tv);
        StarLayoutView starSlv = ViewFinder.find(holder.itemView, R.id.comment_star_slv);
        TextView commentNumTv = ViewFinder.find(holder.itemView, R.id.comment_num_tv);
        RelativeLayout commentRL = ViewFinder.find(holder.itemView, R.id.comment_rl);
        ai bc = bean.m();
        // With no summary or a count of 0 the comment block is hidden, but the stars and count are
        // still set.
        if (bc == null || bc.a() == 0) {
            commentRL.setVisibility(View.INVISIBLE);
        } else {
            // One decimal, at least one integer digit: 4.56 shows as "4.6", 0.5 as "0.5".
            scoreTv.setText(new DecimalFormat("##0.0").format(PriceFormatter.toDouble(bean.f())));
        }
        starSlv.set(bean.f().floatValue());
        commentNumTv.setText(formatString(R.string.custom_comment, bc != null ? bc.a() : 0));
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindItemHolder(holder, position);
        ag comment = (ag) holder.itemView.getTag(R.id.data);
        StarLayoutView starSlv = ViewFinder.find(holder.itemView, R.id.comment_star_slv);
        TextView descTv = ViewFinder.find(holder.itemView, R.id.comment_desc_tv);
        TextView nameTv =ViewFinder.find(holder.itemView, R.id.comment_name_tv);
        TextView timeTv = ViewFinder.find(holder.itemView, R.id.comment_date_tv);

        starSlv.set(comment.g().intValue());
        descTv.setText(comment.f());
        nameTv.setText(comment.a());
        // Keeps the text before the first space; a value without a space is shown whole.
        timeTv.setText(comment.c().replaceAll(" .*$", ""));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh spinner on pause so it is not left running.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.destroyDrawingCache();
            refreshLayout.clearAnimation();
        }
    }


    @Override
    protected ArrayList createEmptyItems() {
        ArrayList items = new ArrayList();
        // An empty list shows one placeholder item using the icon and text below.
        items.add(new EmptyStateItem(this));
        return items;

    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.ic_no_data;
    }

    @Override
    protected String getEmptyText() {
        return "暂时还没有评价内容哦";
    }
}
