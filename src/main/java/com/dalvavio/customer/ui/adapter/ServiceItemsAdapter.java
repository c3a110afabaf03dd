/*
 * Lists ServiceItem records in a RecyclerView, with one row per item followed by a single footer
 * row. Paged loading treats a page of fewer than 10 items as the end of the data. The footer row
 * is a visible loading view, a hidden row once the data has ended, or a request-failed row after
 * onRequestFailed. The serviceitemsType given to the constructor decides, once per holder, which
 * row fields are hidden. Binding fills text and a Picasso image. The order button either forces
 * login or opens AppointmentOrderActivity with the item's details, and row taps and long presses
 * go to the registered listener.
 */
package com.dalvavio.customer.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.activity.AppointmentOrderActivity;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.utils.CommonUtil;
import com.dalvavio.support.utils.ImageUtil;
import com.dalvavio.support.utils.LogUtil;
import com.squareup.picasso.Picasso;

import io.swagger.client.model.ServiceItem;

import java.util.List;

public class ServiceItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final static String TAG = ServiceItemsAdapter.class.getSimpleName();

    private IOnRecyclerViewListener iOnRecyclerViewListener;
    private List<ServiceItem> serviceItemList;
    private int itemLayoutResId;
    /**
     * Read only in the ItemViewHolder constructor, so every row built by this adapter shows the
     * same fixed set of fields.
     */
    private Constants.SERVICEITEMS_TYPE serviceitemsType;
    private Context context;
    /**
     * Set by a short or null page and cleared only when page 0 is loaded. It takes priority over
     * isRequestFailed when the footer type is chosen.
     */
    private boolean isLastItem = false;
    /**
     * Set by onRequestFailed. It is cleared again as soon as a request-failed holder is created or
     * bound, so the failed state lasts only until the next layout pass.
     */
    private boolean isRequestFailed = false;

    private static final int TYPE_NONE = 0;//没有数据
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;//或者显示下一页
    private static final int TYPE_REQUEST_FAILED = -1;//请求失败，请重试

    /**
     * Added after the raw duration string when a row is bound.
     */
    private static final String mServiceItemDurationUnit = "分钟";

    /**
     * Lets callers check whether the last page has already arrived before they ask for another
     * one.
     */
    public boolean isLastItem() {
        return isLastItem;
    }

    public void setOnRecyclerViewListener(IOnRecyclerViewListener iOnRecyclerViewListener) {
        LogUtil.verbose(TAG, "setOnRecyclerViewListener");
        this.iOnRecyclerViewListener = iOnRecyclerViewListener;
    }

    public ServiceItemsAdapter(Context context, int itemLayoutResId,
                               List<ServiceItem> serviceItemList,
                               Constants.SERVICEITEMS_TYPE serviceitemsType) {
        this.itemLayoutResId = itemLayoutResId;
        this.serviceItemList = serviceItemList;
        this.serviceitemsType = serviceitemsType;
        this.context = context;
    }

    /**
     * Empties the list but keeps isLastItem and isRequestFailed, so the footer keeps its current
     * kind.
     */
    public void clearDataSet() {
        serviceItemList.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the list without touching either footer flag. newDataSet must be non-null.
     */
    public void updateDataSet(List<ServiceItem> newDataSet) {
        serviceItemList.clear();
        serviceItemList.addAll(newDataSet);
        notifyDataSetChanged();
    }

    // 分页所用
    public void updateDataSet(List<ServiceItem> newDataSet,
                              int curPage) {
        // Only page 0 clears the list and allows more pages again. Any other page number is
        // appended after the rows already shown.
        if (curPage == 0) {
            isLastItem = false;
            serviceItemList.clear();
        }

        // A null page or one with fewer than 10 items marks the end of the data. For example, 7
        // items are appended and the footer turns into the hidden TYPE_NONE row. A null page adds
        // nothing but still notifies, so a cleared first page shows at once.
        if (newDataSet == null || newDataSet.size() < 10) {
            //不足一页，视为最后一页
            isLastItem = true;
            if (newDataSet != null) {
                serviceItemList.addAll(newDataSet);
            }
            notifyDataSetChanged();
        } else {
            serviceItemList.addAll(newDataSet);
            notifyDataSetChanged();
        }
    }

    /**
     * The footer becomes TYPE_REQUEST_FAILED on the next redraw, unless isLastItem is already
     * true, because that check comes first.
     */
    public void onRequestFailed() {
        //请求失败，请求点击重试
        isRequestFailed = true;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.error("viewType:" + viewType);
        RecyclerView.ViewHolder viewHolder = null;
        if( viewType == TYPE_ITEM ){
            ItemViewHolder itemViewHolder = new ItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(itemLayoutResId, null));
            viewHolder = itemViewHolder;
        }else if (viewType == TYPE_FOOTER) {
            View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_footer, null);
            // The footer is inflated without a parent, so it is given full width and wrap-content
            // height here.
            footView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new FooterViewHolder(footView);
        } else if (viewType == TYPE_NONE) {
            View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_footer, null);
            footView.setVisibility(View.GONE);
            viewHolder = new FooterViewHolder(footView);
        } else if (viewType == TYPE_REQUEST_FAILED) {
            View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_footer, null);
            footView.setVisibility(View.GONE);
            isRequestFailed = false;
            viewHolder = new FooterViewHolder(footView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LogUtil.verbose(TAG, "onBindViewHolder: " + position);
        // Clearing the flag on bind as well means the next notify shows the normal loading footer
        // again.
        if (holder.getItemViewType() == TYPE_REQUEST_FAILED)
            isRequestFailed = false;
        if( holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
            // Saved for the row tap and long-press callbacks, because recycled holders move
            // between positions.
            itemViewHolder.position = position;


            LogUtil.verbose(TAG,serviceItemList.get(position).getName());
            LogUtil.verbose(TAG,serviceItemList.get(position).getDescription());
            LogUtil.verbose(TAG, "" + serviceItemList.get(position).getSaleCost());
            LogUtil.verbose(TAG, "" + serviceItemList.get(position).getCost());
            LogUtil.verbose(TAG, "" + serviceItemList.get(position).getScores());
            LogUtil.verbose(TAG, "" + serviceItemList.get(position).getIsValid());

            itemViewHolder.serviceItemName.setText(serviceItemList.get(position).getName());
            itemViewHolder.serviceItemScores.setText(String.valueOf(serviceItemList.get(position).getScores()));
            String duration = serviceItemList.get(position).getDuration();
            // The duration is used as the server returns it. For example, "60" is displayed as
            // "60" followed by the unit.
            itemViewHolder.serviceItemDuration.setText(duration + mServiceItemDurationUnit);
            itemViewHolder.serviceItemDescription.setText(serviceItemList.get(position).getDescription());
            itemViewHolder.serviceItemSaleCost.setText("￥" + serviceItemList.get(position).getSaleCost());
            itemViewHolder.serviceItemCost.setText("￥" + serviceItemList.get(position).getCost());
            itemViewHolder.serviceItemShopName.setText(serviceItemList.get(position).getShopName());
            Integer distance = serviceItemList.get(position).getDistance();
            // Turning the distance value into display text is handled by
            // CommonUtil.getDistanceDisplay.
            itemViewHolder.serviceItemDistance.setText(CommonUtil.getDistanceDisplay(distance));
            // getIsValid is unboxed here, so every item must carry a value. When it is false, the
            // off-shelf label is filled in. Otherwise it is set to empty text.
            if (!serviceItemList.get(position).getIsValid()) {
                itemViewHolder.serviceItemOffTheShelf.setText("已下架");
            } else {
                itemViewHolder.serviceItemOffTheShelf.setText("");
            }

            // A new listener is attached on every bind and captures this bind's final position. It
            // reads the list again only when tapped.
            itemViewHolder.serviceItemOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in is sent to login and no Bundle is built. The tap
                    // has to be repeated after logging in.
                    if( !MNJApplication.isMNJLoggedIn() ){
                        MNJApplication.forceLogin();
                    }else {
                        ServiceItem serviceDetails = serviceItemList.get(position);//获取当前页面的详情信息
                        Bundle bundle = new Bundle();
                        bundle.putInt("appointmentFromWhere", 1);
                        // getId, getShopId, getCost and getSaleCost are unboxed into primitive
                        // Bundle values, and getLocation is used three times. An item that reaches
                        // this branch must have all of them set.
                        bundle.putInt("sid", serviceDetails.getId());
                        Log.v(TAG,"sid: "+ serviceDetails.getId());
                        bundle.putString("itemName", serviceDetails.getName());
                        bundle.putFloat("cost", serviceDetails.getCost());
                        bundle.putFloat("saleCost", serviceDetails.getSaleCost());
                        bundle.putString("shopName", serviceDetails.getShopName());
                        bundle.putInt("shopId", serviceDetails.getShopId());
                        bundle.putString("shopName", serviceDetails.getShopName());
                        bundle.putDouble("latitude", serviceDetails.getLocation().getLatitude());
                        bundle.putDouble("longitude", serviceDetails.getLocation().getLongitude());
                        bundle.putString("locationName", serviceDetails.getLocation().getName());

                        // The Activity is started from the item view's own Context rather than the
                        // adapter's stored one.
                        Context context = itemViewHolder.itemView.getContext();
                        //从服务页面跳转到预约订单页面
                        context.startActivity(new Intent(context, AppointmentOrderActivity.class).putExtras(bundle));
                    }
                }
            });


            // The image URL asks for a 156 by 156 image, and Picasso resizes and center-crops it
            // to the same size. It shows default_item while loading and when loading fails.
            Picasso.with(context)
                    .load(ImageUtil.getImgURL(serviceItemList.get(position).getImgId(), 156, 156))
                    .placeholder(R.drawable.default_item)
                    .resize(156, 156)
                    .centerCrop()
                    .error(R.drawable.default_item)

                    .into(itemViewHolder.serviceItemImage);

        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer. A null list gives 1, which is only the footer.
        return serviceItemList != null ? serviceItemList.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer kind is checked in this order: end of data, then failed request, then
        // loading. For example, with 10 items, isLastItem false and isRequestFailed true, position
        // 10 gives TYPE_REQUEST_FAILED.
        if (position + 1 == getItemCount()) {
            if (isLastItem) {
                //最后一页，显示的加载
                return TYPE_NONE;
            } else if (isRequestFailed) {
                //请求失败，请求点击重试
                return TYPE_REQUEST_FAILED;
            } else {
                return TYPE_FOOTER;
            }
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Holds one row's views. Fields are hidden here by serviceitemsType and are never made visible
     * again during binding.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView serviceItemName, serviceItemScores, serviceItemDuration, serviceItemDescription,
                serviceItemShopName, serviceItemDistance, serviceItemSaleCost, serviceItemCost,serviceItemOffTheShelf,
                serviceItemRefundableTag, serviceItemSPTag;
        ImageView serviceItemImage;
        Button serviceItemOrder;

        int position;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            serviceItemName = (TextView) itemView.findViewById(R.id.serviceItem_name);
            serviceItemScores = (TextView) itemView.findViewById(R.id.serviceItem_scores);
            serviceItemDuration = (TextView) itemView.findViewById(R.id.serviceItem_duration);
            serviceItemDescription = (TextView) itemView.findViewById(R.id.serviceItem_description);
            serviceItemShopName = (TextView) itemView.findViewById(R.id.serviceItem_shopName);
            serviceItemDistance = (TextView) itemView.findViewById(R.id.serviceItem_distance);
            serviceItemSaleCost = (TextView) itemView.findViewById(R.id.serviceItem_saleCost);
            serviceItemCost = (TextView) itemView.findViewById(R.id.serviceItem_cost);
            serviceItemOffTheShelf = (TextView) itemView.findViewById(R.id.serviceItem_OffTheShelf);
            //设置TextView中间的删除线
            serviceItemCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            serviceItemOffTheShelf.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            serviceItemRefundableTag = (TextView) itemView.findViewById(R.id.serviceItem_RefundableTag);
            serviceItemImage = (ImageView) itemView.findViewById(R.id.serviceItem_image);
            serviceItemOrder = (Button) itemView.findViewById(R.id.serviceItem_btn_order);

            /*特殊处理*/
            serviceItemSPTag = (TextView) itemView.findViewById(R.id.serviceItem_SPTag);

            // Runs once when each holder is created. The default case hides nothing. The
            // ITEMS_BY_SERIES case also recolours the scores text, using the context passed to the
            // adapter, so that context must be non-null for that type.
            switch (serviceitemsType) {

                case ITEMS_BY_RECOMMENDED:
                    serviceItemDuration.setVisibility(View.GONE);
                    serviceItemShopName.setVisibility(View.GONE);
                    serviceItemDistance.setVisibility(View.GONE);
                    serviceItemRefundableTag.setVisibility(View.GONE);
                    serviceItemOrder.setVisibility(View.GONE);
                    serviceItemOffTheShelf.setVisibility(View.GONE);
                    break;
                case ITEMS_BY_CATEGORY:
                    serviceItemScores.setVisibility(View.GONE);
                    serviceItemShopName.setVisibility(View.GONE);
                    serviceItemDistance.setVisibility(View.GONE);
                    serviceItemRefundableTag.setVisibility(View.GONE);
                    serviceItemSPTag.setVisibility(View.GONE);
                    serviceItemOrder.setVisibility(View.GONE);
                    serviceItemOffTheShelf.setVisibility(View.GONE);
                    break;
                case ITEMS_BY_SERIES:
                    serviceItemDuration.setVisibility(View.GONE);
                    serviceItemDescription.setVisibility(View.GONE);
                    serviceItemCost.setVisibility(View.GONE);
                    serviceItemSPTag.setVisibility(View.GONE);
                    serviceItemImage.setVisibility(View.GONE);
                    serviceItemOffTheShelf.setVisibility(View.GONE);
                    serviceItemScores.setTextColor(context.getResources().getColor(R.color.text_style_ff6d5d));
                    serviceItemScores.setBackgroundResource(R.color.white);
                    break;
                case ITEMS_BY_BEAUTICIAN:
                    serviceItemScores.setVisibility(View.GONE);
                    serviceItemShopName.setVisibility(View.GONE);
                    serviceItemDistance.setVisibility(View.GONE);
                    serviceItemRefundableTag.setVisibility(View.GONE);
                    serviceItemSPTag.setVisibility(View.GONE);
                    serviceItemOrder.setVisibility(View.GONE);
                    serviceItemOffTheShelf.setVisibility(View.GONE);
                    break;
                case ITEMS_BY_CUSTOMER:
                    serviceItemDescription.setVisibility(View.GONE);
                    serviceItemCost.setVisibility(View.GONE);
                    serviceItemSPTag.setVisibility(View.GONE);
                    serviceItemOrder.setVisibility(View.GONE);
                    serviceItemScores.setVisibility(View.GONE);
                    break;
                case ITEMS_BY_SHOP:
                    serviceItemScores.setVisibility(View.GONE);
                    serviceItemShopName.setVisibility(View.GONE);
                    serviceItemDistance.setVisibility(View.GONE);
                    serviceItemRefundableTag.setVisibility(View.GONE);
                    serviceItemSPTag.setVisibility(View.GONE);
                    serviceItemOrder.setVisibility(View.GONE);
                    serviceItemOffTheShelf.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // Row taps do nothing until a listener has been set through setOnRecyclerViewListener.
            if (iOnRecyclerViewListener != null) {
                LogUtil.verbose(TAG, "onClick: " + position);
                iOnRecyclerViewListener.onRecyclerViewItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns true only when a listener handled the long press. With no listener it
            // returns false, so the long press is reported as not handled.
            if (iOnRecyclerViewListener != null) {
                LogUtil.verbose(TAG, "onLongClick: " + position);
                iOnRecyclerViewListener.onRecyclerViewItemLongClick(v, position);
                return true;
            }
            return false;
        }
    }

    /**
     * Used for all three footer kinds. Whether it shows or stays hidden is decided when it is
     * created, and binding leaves it as it is.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);

        }
    }

    public ServiceItem getItem(int position) {
        // Returns null only when the list is empty. The footer position, which equals the list
        // size, is out of range for List.get.
        if (this.serviceItemList != null && !this.serviceItemList.isEmpty()) {
            return this.serviceItemList.get(position);
        }
        return null;
    }

}
