/*
 * Shows a paged list of comments under a fixed header that gives a score, a star level and a
 * comment count. initLayout reads an id, a type and a JSON payload from the Intent. initViews
 * parses the payload as ServiceDetail or CourseDetail, depending on the type, to fill the header.
 * Each page request goes to one of two presenters chosen by the same type. transformData unwraps
 * CommentList results into their list, and bindItem renders each row through
 * BeauticianCommentItemView.
 */
package com.dalvavio.customer.ui.activity.service;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.customer.ui.activity.beautician.BeauticianCommentItemView;
import com.dalvavio.customer.ui.widget.discover.StarLayoutView;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.presenter.impl.BeauticianListPresenter;
import com.dalvavio.support.presenter.impl.BeauticianListPresenter2;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.BeauticianComment;
import io.swagger.client.model.CommentList;
import io.swagger.client.model.CourseDetail;
import io.swagger.client.model.ServiceDetail;

import java.text.DecimalFormat;

public class CommentsListActivity extends CustomerBaseActivity {

    /**
     * These are the only two "type" values handled: an item's comments (10) and a beautician's
     * (30). Any other value, including the 0 used when the extra is missing, leaves the header
     * unset and loads nothing.
     */
    public static final int TYPE_ITEM = 10;
    public static final int TYPE_BEAUTICIAN = 30;
    /**
     * Used only when itemType is TYPE_ITEM. Both loaders are created in initLayout, but only one
     * is ever called for a given screen.
     */
    private BeauticianListPresenter2 shopCommentLoader;
    /**
     * Used only when itemType is TYPE_BEAUTICIAN.
     */
    private BeauticianListPresenter courseCommentLoader;
    private int itemId;
    private int itemType;
    private String itemData;

    @Override
    protected void initLayout() {
        super.initLayout();
        shopCommentLoader = new BeauticianListPresenter2(this);
        courseCommentLoader = new BeauticianListPresenter(this);
        // A missing "id" extra gives 0, which is still sent to the presenter as the target id.
        itemId = getIntent().getIntExtra("id", 0);
        itemType = getIntent().getIntExtra("type", 0);
        // For type 10 this must hold ServiceDetail JSON and for type 30 CourseDetail JSON, because
        // initViews parses it with Gson according to itemType.
        itemData = getIntent().getStringExtra("data");
    }

    @Override
    protected void initViews() {
        setTopBarCenterText("评价");
        TextView scoreView = (TextView) findViewCompat(R.id.score_tv);
        TextView numView = (TextView) findViewCompat(R.id.comment_num_tv);
        StarLayoutView starView = (StarLayoutView) findViewCompat(R.id.comment_star_slv);
        // Both branches fill the same three header views. Only the source model differs:
        // ServiceDetail for items and CourseDetail for beauticians.
        if (itemType == TYPE_ITEM) {
            Gson gson = MNJBaseApplication.getGson();
            ServiceDetail serviceDetail = gson.fromJson(itemData, new TypeToken<ServiceDetail>() {
            }.getType());
            CommentList commentList = serviceDetail.getCommentList();
            // When the detail has no comment list, the count shows 0 and the score view keeps its
            // layout text. The star level is still set from the detail.
            int num = 0;
            if (commentList != null) {
                num = commentList.getTotal();
                // "##0.0" always prints at least one integer digit and exactly one decimal, so a
                // score of 4.86 shows as "4.9" and 0.5 shows as "0.5".
                scoreView.setText("" + new DecimalFormat("##0.0").format(NumberUtils.doubleValue(serviceDetail.getScore())));
            }

            starView.set(serviceDetail.getStarLevel());
            // The count is inserted into the custom_comment format string, for example 12 when the
            // list reports a total of 12.
            numView.setText(getStringFormat(R.string.custom_comment, num));
        } else if (itemType == TYPE_BEAUTICIAN) {
            Gson gson = MNJBaseApplication.getGson();
            CourseDetail courseDetail = gson.fromJson(itemData, new TypeToken<CourseDetail>() {
            }.getType());
            CommentList commentList = courseDetail.getCommentList();
            int num = 0;
            if (commentList != null) {
                num = commentList.getTotal();
                scoreView.setText("" + new DecimalFormat("##0.0").format(NumberUtils.doubleValue(courseDetail.getScore())));
            }

            starView.set(courseDetail.getStarLevel());
            numView.setText(getStringFormat(R.string.custom_comment, num));
        }

    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean usesSwipeRefresh() {
        return true;
    }

    @Override
    public void loadFirstPage() {
        // The base runs first, then the base's pageSize and pageIndex go to the presenter chosen
        // by itemType. Any other type sends no request.
        super.loadFirstPage();
        if (itemType == TYPE_ITEM) {
            shopCommentLoader.getItemComments(itemId, pageSize, pageIndex);
        } else if (itemType == TYPE_BEAUTICIAN) {
            courseCommentLoader.getBeauticianComments(itemId, pageSize, pageIndex);
        }
    }

    @Override
    public void loadNextPage() {
        // This mirrors loadFirstPage. Which page is fetched depends only on the pageIndex the base
        // holds when this runs.
        super.loadNextPage();
        if (itemType == TYPE_ITEM) {
            shopCommentLoader.getItemComments(itemId, pageSize, pageIndex);
        } else if (itemType == TYPE_BEAUTICIAN) {
            courseCommentLoader.getBeauticianComments(itemId, pageSize, pageIndex);
        }
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.ic_no_data;
    }

    @Override
    protected String getEmptyText() {
        return getStringRes(R.string.no_comments);
    }

    @Override
    protected void onFixHeaderAttached(FrameLayout container) {
        super.onFixHeaderAttached(container);
        // View.inflate with a root adds the header layout as a child of the container the base
        // supplies.
        View.inflate(getContext(), R.layout.fragment_beautician_detail_header, container);
    }

    @Override
    public RecyclerViewHolder createItemHolder(ViewGroup parent) {
        // Inflated with a null parent, so the root's XML layout params are dropped and
        // RecyclerView supplies default ones. The row's context is the screen, from which a tapped
        // photo opens the image viewer.
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_beautician_detail_item, null);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        return holder;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        super.bindItem(holder, position);
        // Reads the comment stored on the row under R.id.data after the base bind has run, and
        // hands it to the item view to render.
        BeauticianComment data = (BeauticianComment) holder.itemView.getTag(R.id.data);
        BeauticianCommentItemView commentItemView = (BeauticianCommentItemView) ViewUtils.findView(holder.itemView, R.id.comment_item_view);
        commentItemView.set(data);
    }

    @Override
    protected Object transformData(Object data) {
        // A CommentList result is replaced by its inner list, so the base receives the plain list
        // of comments rather than the wrapper. Any other result goes to the base unchanged.
        if (data instanceof CommentList) {
            return ((CommentList) data).getList();
        } else {
            return super.transformData(data);
        }
    }
}
