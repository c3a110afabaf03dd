/*
 * Shows a paged, swipe-refreshable list of comments for the beautician whose id comes from the
 * "id" fragment argument. reload and loadMore both ask CommentListPresenter for the current page.
 * convertData unwraps CommentList replies to their rows, and after each result is applied, a
 * header built from beautician, when that field is set, is inserted at position 0. bindHeader
 * fills the score, stars and comment count from that CourseDetail, and bindItem fills each comment
 * row.
 */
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
import com.dalvavio.support.ui.recycler.FooterHolder2;
import com.dalvavio.support.ui.recycler.HeaderItem;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.BeauticianComment;
import io.swagger.client.model.CommentList;
import io.swagger.client.model.CourseDetail;

import java.text.DecimalFormat;
import java.util.List;

public class BeauticianCommentsFragment extends MnjBaseFragment {
    /**
     * Created in setupData, so setupData must run before loadMore or reload uses it.
     */
    private CommentListPresenter presenter;
    private int beauticianId;
    /**
     * The header row is added only when this is non-null; it is not assigned anywhere in this
     * class.
     */
    CourseDetail beautician;

    @Override
    protected void setupData() {
        super.setupData();
        presenter = new CommentListPresenter(this);
    }

    @Override
    public void loadMore() {
        super.loadMore();
        // The id is read again on every call and falls back to 0 when the argument is missing.
        beauticianId = getArguments().getInt("id", 0);
        presenter.loadComments(beauticianId, pageIndex, pageSize);

    }

    @Override
    public void reload() {
        super.reload();
        beauticianId = getArguments().getInt("id", 0);
        presenter.loadComments(beauticianId, pageIndex, pageSize);
    }


    @Override
    protected boolean usesSwipeRefresh() {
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
    protected Object convertData(Object value) {
        if (value instanceof CommentList) {
            // A CommentList answer is unwrapped to its rows before the base class uses it.
            return ((CommentList) value).getList();
        }
        return super.convertData(value);
    }

    @Override
    protected void applyResult(String tag, List values, RecyclerAdapter adapter) {
        // The header goes in only after the base class has applied the page, at index 0 ahead of
        // the comment rows.
        super.applyResult(tag, values, adapter);
        if (beautician != null) {
            getCurrentAdapter().addItem(0, new HeaderItem(beautician));
        }
    }

    @Override
    public FooterHolder2 createHeaderHolder(ViewGroup parent) {
        // Inflating with a null parent means the layout params of the XML root are not applied.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.fragment_beautician_detail_header, null);
        return new FooterHolder2(view);
    }

    @Override
    public RecyclerViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.fragment_beautician_detail_item, null);
        return new RecyclerViewHolder(view);
    }


    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int position) {
        super.bindHeader(holder, position);
        // The header's data must be a CourseDetail, or the cast fails.
        HeaderItem header = (HeaderItem) holder.itemView
                .getTag(R.id.data);
        CourseDetail bean = (CourseDetail) header.data;
        TextView scoreTv = ViewUtils.findView(holder.itemView, R.id.score_tv);
        StarLayoutView starSlv = ViewUtils.findView(holder.itemView, R.id.comment_star_slv);
        TextView commentNumTv = ViewUtils.findView(holder.itemView, R.id.comment_num_tv);
        RelativeLayout commentRL = ViewUtils.findView(holder.itemView, R.id.comment_rl);
        CommentList bc = bean.getCommentList();
        // With no comment list, or a total of 0, the score row becomes invisible but keeps its
        // space and no score text is set. Otherwise "##0.0" keeps one decimal and at least one
        // integer digit, so 4.36 shows "4.4" and 0.5 shows "0.5".
        if (bc == null || bc.getTotal() == 0) {
            commentRL.setVisibility(View.INVISIBLE);
        } else {
            scoreTv.setText(new DecimalFormat("##0.0").format(NumberUtils.doubleValue(bean.getScore())));
        }
        // A null score draws zero stars; the count falls back to 0 in the same way.
        starSlv.set(bean.getScore() != null ? bean.getScore().floatValue() : 0f);
        commentNumTv.setText(getFormattedText(R.string.custom_comment, bc != null ? bc.getTotal() : 0));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        super.bindItem(holder, position);
        BeauticianComment comment = (BeauticianComment) holder.itemView.getTag(R.id.data);
        StarLayoutView starSlv = ViewUtils.findView(holder.itemView, R.id.comment_star_slv);
        TextView descTv = ViewUtils.findView(holder.itemView, R.id.comment_desc_tv);
        TextView nameTv =ViewUtils.findView(holder.itemView, R.id.comment_name_tv);
        TextView timeTv = ViewUtils.findView(holder.itemView, R.id.comment_date_tv);

        // The star level is passed as an int, so any fraction is dropped.
        starSlv.set(comment.getStarLevel().intValue());
        descTv.setText(comment.getContent());
        nameTv.setText(comment.getUserName());
        // The regex deletes everything from the first space to the end, so a date-and-time value
        // keeps only the part before the space.
        timeTv.setText(comment.getCreateTime().replaceAll(" .*$", ""));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh spinner on pause so it is not left running when the page comes back.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }


    @Override
    protected int getEmptyImageRes() {
        return R.drawable.ic_no_data;
    }

    @Override
    protected String getEmptyText() {
        return "暂时还没有评价内容哦";
    }
}
