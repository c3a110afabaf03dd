/*
 * Shows a list of Comment records in a RecyclerView, one row per entry, using a row layout chosen
 * by the caller. The adapter keeps the caller's list and rewrites it in place through
 * updateDataSet and clearDataSet, each followed by a full refresh. onBindViewHolder fills in the
 * name, a formatted timestamp, the comment text and a head image loaded through Picasso. It also
 * stores the row's position in the holder, so the click handlers can report that position to the
 * registered IOnRecyclerViewListener.
 */
package com.dalvavio.customer.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.utils.ImageUtil;
import com.dalvavio.support.utils.LogUtil;
import com.squareup.picasso.Picasso;

import io.swagger.client.model.Comment;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = CommentsAdapter.class.getSimpleName();

    private static final int TYPE_REQUEST_FAILED = -1;
    private static final int TYPE_NONE = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;


    private IOnRecyclerViewListener iOnRecyclerViewListener;

    private Constants.COMMENTS_TYPE commentsType;

    private int itemLayoutResId;

    private Context context;

    private boolean isLastItem = false;

    private boolean isRequestFailed = false;

    private List<Comment> commentList;

    /**
     * Keeps a reference to the given list rather than a copy, so later clear and addAll calls also
     * change the caller's list; context is what Picasso loads images with.
     */
    public CommentsAdapter(Context context, int itemLayoutResId, List<Comment> commentList,
                           Constants.COMMENTS_TYPE commentsType) {
        this.itemLayoutResId = itemLayoutResId;
        this.commentList = commentList;
        this.commentsType = commentsType;
        this.context = context;
    }

    public boolean isLastItem() {
        return isLastItem;
    }


    /**
     * May be set or replaced at any time; holders read the field when clicked, so clicks that
     * arrive while it is null are ignored.
     */
    public void setOnRecyclerViewListener(IOnRecyclerViewListener iOnRecyclerViewListener) {
        LogUtil.verbose(TAG, "setOnRecyclerViewListener");
        this.iOnRecyclerViewListener = iOnRecyclerViewListener;
    }

    /**
     * Empties the shared list in place, so the list object the constructor received is left empty
     * as well.
     */
    public void clearDataSet() {
        commentList.clear();
        notifyDataSetChanged();
    }

    /**
     * @description 更新数据集，并刷新界面
     * @param commentList
     */
    public void updateDataSet(List<Comment> commentList) {
        // Replaces the contents rather than the reference, so the list handed to the constructor
        // stays the backing store; notifyDataSetChanged then redraws every row.
        this.commentList.clear();
        this.commentList.addAll(commentList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same row layout, inflated from itemLayoutResId.
        ItemViewHolder itemViewHolder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                itemLayoutResId, null));
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogUtil.verbose(TAG, "onBindViewHolder: " + position);

        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Recorded at bind time so onClick and onLongClick report the position this holder was
        // last bound to.
        itemViewHolder.position = position;
        itemViewHolder.customerName.setText(commentList.get(position).getName());

        BigDecimal timestamp = commentList.get(position).getTimestamp();
        // Pattern letters M, d and H print without zero padding, so a month of 3 prints as 3
        // rather than 03 and an hour of 9 prints as 9, in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日 H点");
        // longValue drops any fraction of the BigDecimal, and Date treats the result as
        // milliseconds since the epoch, so 3600000 is one hour past it; a null timestamp throws
        // here.
        Date date = new Date(timestamp.longValue());

        sdf.format(date);
        itemViewHolder.commentTimeStamp.setText(sdf.format(date));
        itemViewHolder.commentContent.setText(commentList.get(position).getComment());
        // Requests the image at 100 by 100, then resizes and center-crops it to that size;
        // default_head shows while the image loads and again if loading fails.
        Picasso.with(context).load(ImageUtil.getImgURL(commentList.get(position).getImgId() ,100,100)).resize(100,100).placeholder(R.drawable.default_head).centerCrop().error(R.drawable.default_head).into(itemViewHolder.customerHeadImg);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return commentList != null ? commentList.size() : 0;
    }

    public Comment getItem(int position) {
        // Returns null for a null or empty list; on a non-empty list an out-of-range position
        // still throws IndexOutOfBoundsException.
        return commentList != null && !commentList.isEmpty() ? commentList.get(position) : null;
    }

    /**
     * Non-static inner class, so its handlers read the adapter's current listener field.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        int position;

        TextView commentTimeStamp;
        TextView customerName;
        TextView commentContent;
        ImageView customerHeadImg;

        public ItemViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            customerName = (TextView) view.findViewById(R.id.beautician_details_comment_customerName);
            commentTimeStamp = (TextView) view.findViewById(R.id.beautician_details_comment_timestamp);
            commentContent = (TextView) view.findViewById(R.id.beautician_details_comment_content);
            customerHeadImg = (ImageView) view.findViewById(R.id.beautician_details_comment_headImg);
        }

        @Override
        public void onClick(View v) {
            if (iOnRecyclerViewListener != null) {
                LogUtil.verbose(TAG, "onClick: " + position);
                iOnRecyclerViewListener.onRecyclerViewItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns true to mark the long click consumed only when a listener handled it; with
            // no listener, false leaves it unconsumed.
            if (iOnRecyclerViewListener != null) {
                LogUtil.verbose(TAG, "onLongClick: " + position);
                iOnRecyclerViewListener.onRecyclerViewItemLongClick(v, position);
                return true;
            }
            return false;
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }

}
