/*
 * Shows a paged list of OrderItem records plus one trailing slot used as a load-more footer.
 * getItemCount adds one to the list size. getItemViewType turns that last slot into a visible
 * footer, a hidden footer once the last page has arrived, or a hidden footer after a failed
 * request. The paged updateDataSet detects the last page from the batch size, onRequestFailed
 * raises the failure flag, and creating or binding the failure slot clears it again. Item rows
 * show the name, amount, image, formatted time and a state label, and forward clicks with their
 * bound position to the listener.
 */
package com.dalvavio.customer.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.utils.ImageUtil;
import com.dalvavio.support.utils.LogUtil;
import com.squareup.picasso.Picasso;

import io.swagger.client.model.OrderItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = OrderItemsAdapter.class.getSimpleName();

    private static final int TYPE_REQUEST_FAILED = -1;
    private static final int TYPE_NONE = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private int itemLayoutResId;


    private Context context;

    private IOnRecyclerViewListener iOnRecyclerViewListener;

    private Constants.ORDER_TYPE orderitemsType;

    private List<OrderItem> orderItemList;

    private boolean isLastItem = false;

    private boolean isRequestFailed = false;

    /**
     * Keeps the caller's list as the backing store; context is used for Picasso image loads.
     */
    public OrderItemsAdapter(Context context, int itemLayoutResId, List<OrderItem> orderItemList,
                         Constants.ORDER_TYPE orderitemsType) {
        this.itemLayoutResId = itemLayoutResId;
        this.orderItemList = orderItemList;
        this.orderitemsType = orderitemsType;
        this.context = context;
    }

    /**
     * Reports whether the paged updateDataSet has received a short or null batch, so the caller
     * can stop requesting further pages.
     */
    public boolean isLastItem() {
        return isLastItem;
    }

    public void setOnRecyclerViewListener(IOnRecyclerViewListener iOnRecyclerViewListener) {
        LogUtil.verbose(TAG, "setOnRecyclerViewLinstener");
        this.iOnRecyclerViewListener = iOnRecyclerViewListener;
    }

    /**
     * @description 更新数据集，并进行初始化
     * @param orderItemList
     */
    public void updateDataSet(List<OrderItem> orderItemList) {
        // Replaces the contents without touching isLastItem or isRequestFailed, so the footer
        // state left by earlier paging still applies.
        this.orderItemList.clear();
        this.orderItemList.addAll(orderItemList);
        notifyDataSetChanged();
    }

    /**
     * @description 逐页更新数据集
     * @param orderItemList
     * @param page
     */

    public void updateDataSet(List<OrderItem> orderItemList, int page) {
        // Page 0 starts over by emptying the list and resetting isLastItem so the footer can show
        // again.
        if (page == 0) {
            isLastItem = false;
            this.orderItemList.clear();
        }
        // A batch smaller than 10 marks the end. For example, page 0 with 10 items gives 10 rows
        // plus a visible footer, for a count of 11. Page 1 with 4 items then gives 14 rows and
        // sets isLastItem, so slot 14 becomes the hidden TYPE_NONE footer.
        if (orderItemList == null || orderItemList.size() < 10) {
            isLastItem = true;
            // A null batch adds nothing but still marks the end and refreshes.
            if (orderItemList != null) {
                this.orderItemList.addAll(orderItemList);
            }
            notifyDataSetChanged();
        } else {
            // A full batch of 10 or more is appended, and the footer stays in loading mode.
            this.orderItemList.addAll(orderItemList);
            notifyDataSetChanged();
        }
    }

    public void onRequestFailed() {
        // Only takes effect while isLastItem is false, since getItemViewType checks isLastItem
        // first.
        isRequestFailed = true;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType returns only these four values, so one branch always runs.
        if (viewType == TYPE_ITEM) {
            ItemViewHolder itemViewHolder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    itemLayoutResId, null));
            holder = itemViewHolder;
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_footer, null);
            // Full-width, wrap-height parameters are set explicitly because the footer is inflated
            // without a parent.
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            FooterViewHolder footerViewHolder = new FooterViewHolder(view);
            holder = footerViewHolder;
        } else if (viewType == TYPE_NONE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_footer, null);
            // Inflated but hidden, so no loading footer shows once the last page is loaded.
            view.setVisibility(View.GONE);
            FooterViewHolder footerViewHolder = new FooterViewHolder(view);
            holder = footerViewHolder;
        } else if (viewType == TYPE_REQUEST_FAILED) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_footer, null);
            view.setVisibility(View.GONE);
            // Creating the failure slot clears the flag, so the next refresh shows the normal
            // load-more footer again.
            isRequestFailed = false;
            FooterViewHolder footerViewHolder = new FooterViewHolder(view);
            holder = footerViewHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogUtil.verbose(TAG, "onBindViewHolder：" + position);
        LogUtil.verbose(TAG, "onBindViewHolder: " + position);
        // Binding clears the flag too, which covers a reused failure holder for which
        // onCreateViewHolder does not run.
        if (holder.getItemViewType() == TYPE_REQUEST_FAILED)
            isRequestFailed = false;
        // Footer holders get nothing bound; only item rows read from the list.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.position = position;
            //向显示框中传输相应的信息
            LogUtil.verbose(TAG, orderItemList.get(position).getId().toString());
            itemViewHolder.orderItemName.setText(orderItemList.get(position).getName());
            // Concatenation turns the amount into text and shows null if the amount is absent.
            itemViewHolder.orderItemCost.setText(""+orderItemList.get(position).getAmount());
            Picasso.with(context)
                    .load(ImageUtil.getImgURL(orderItemList.get(position).getImgId(), 115, 115))
                    .placeholder(R.drawable.default_item)
                    .resize(115,115)
                    .centerCrop()
                    .error(R.drawable.default_item)
                    .into(itemViewHolder.orderItemImage);

            // longValue drops any fraction, and the result is treated as epoch milliseconds. It is
            // formatted zero-padded in 24-hour time in the default time zone, so five past nine in
            // the morning shows as 09:05:00.
            Long LongTimestamp = Long.valueOf(orderItemList.get(position).getTimestamp().longValue());
            Date d = new Date(LongTimestamp);
            String Timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
            itemViewHolder.orderItemTime.setText(""+Timestamp);
            // A null state throws NullPointerException; a state outside these six leaves the
            // previous label of a recycled row.
            switch (orderItemList.get(position).getState())
            {
                case "PAYED":
                    itemViewHolder.orderItemState.setText("已付款");
                    break;
                case "WAIT_FOR_PAY":
                    itemViewHolder.orderItemState.setText("等待支付");
                    break;
                case "COMPLETED":
                    itemViewHolder.orderItemState.setText("交易完成");
                    break;
                case "CANCELLED":
                    itemViewHolder.orderItemState.setText("交易取消");
                    break;
                case "PAY_TIMEOUT":
                    itemViewHolder.orderItemState.setText("支付超时");
                    break;
                case "CLOSED":
                    itemViewHolder.orderItemState.setText("交易强制关闭");
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // One slot more than the list size, for the footer; a null list still yields the single
        // footer slot.
        return orderItemList != null ? orderItemList.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final slot is a footer, and isLastItem takes precedence over isRequestFailed.
        if (position + 1 == getItemCount()) {//如果是最后一项
            return isLastItem ? TYPE_NONE : isRequestFailed ? TYPE_REQUEST_FAILED : TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public OrderItem getItem(int position) {
        // The footer position equals the list size, so asking for it on a non-empty list throws
        // IndexOutOfBoundsException; null and empty lists give null.
        return orderItemList != null && !orderItemList.isEmpty() ? orderItemList.get(position) : null;
    }

    /**
     * Inner class, so its handlers read the adapter's listener at click time.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        int position;

        ImageView orderItemImage;
        TextView orderItemName;
        TextView orderItemCost;
        TextView orderItemTime;
        TextView orderItemState;


        public ItemViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

            orderItemImage = (ImageView) view.findViewById(R.id.iv_my_order_item_image);
            orderItemName = (TextView) view.findViewById(R.id.tv_my_order_item_name);
            orderItemCost = (TextView) view.findViewById(R.id.tv_my_order_item_cost);
            orderItemTime = (TextView) view.findViewById(R.id.tv_my_order_item_time);
            orderItemState = (TextView) view.findViewById(R.id.tv_my_order_item_state);


        }

        @Override
        public void onClick(View v) {
            if (iOnRecyclerViewListener != null) {
                LogUtil.verbose(TAG, "onClick：" + position);
                iOnRecyclerViewListener.onRecyclerViewItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Consumes the long click only when a listener received it.
            if (iOnRecyclerViewListener != null) {
                LogUtil.verbose(TAG, "onLongClick：" + position);
                iOnRecyclerViewListener.onRecyclerViewItemLongClick(v, position);
                return true;
            }
            return false;
        }
    }

    /**
     * Holder for all three footer variants; it binds no data.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }
}
