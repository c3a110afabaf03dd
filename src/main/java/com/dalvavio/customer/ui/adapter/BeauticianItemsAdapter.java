/*
 * Shows beautician results as cards in a RecyclerView, followed by one trailing footer row used
 * for paging. updateDataSet(list, pageStart) clears on page 0, appends each page and marks the end
 * of data when a page holds fewer than ten entries; onRequestFailed flags a failed load.
 * getItemViewType maps the last position to a hidden footer (end of data or failed request) or a
 * visible loading footer, while onBindViewHolder fills each card with tags, name, score, service
 * count, distance and a photo loaded through Picasso. Card clicks pass the holder's bound position
 * to the registered IOnRecyclerViewListener.
 */
package com.dalvavio.customer.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.utils.CommonUtil;
import com.dalvavio.support.utils.ImageUtil;
import com.dalvavio.support.utils.LogUtil;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.swagger.client.model.BeauticianItem;

import java.util.List;

public class BeauticianItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static String TAG = BeauticianItemsAdapter.class.getSimpleName();

    private int itemLayoutResId;
    private List<BeauticianItem> beauticianItemList;
    /**
     * True after a short page; exposed through isLastItem() and reset only when page 0 is loaded.
     */
    private boolean isLastItem = false;
    /**
     * Set by onRequestFailed and cleared again once the failed footer is created or bound, so it
     * affects the last row for a single pass.
     */
    private boolean isRequestFailed = false;
    private Context context;
    private Constants.BEAUTICIAN_TYPE beauticianitemsType;

    /**
     * The failed-request type uses -1 so it cannot collide with the other three types.
     */
    private final static int TYPE_REQUEST_FAILED = -1;
    private final static int TYPE_NONE = 0;
    private final static int TYPE_ITEM = 1;
    private final static int TYPE_FOOTER = 2;

    private IOnRecyclerViewListener iOnRecyclerViewListener;

    public BeauticianItemsAdapter(Context context, int itemLayoutResId, List<BeauticianItem> beauticianItemList, Constants.BEAUTICIAN_TYPE beauticianitemsType) {
        this.itemLayoutResId = itemLayoutResId;
        this.beauticianItemList = beauticianItemList;
        this.beauticianitemsType = beauticianitemsType;
        this.context = context;
    }

    public boolean isLastItem() {
        return isLastItem;
    }

    public void setOnRecyclerViewListener(IOnRecyclerViewListener iOnRecyclerViewListener) {
        LogUtil.verbose(TAG, "setOnRecyclerViewLinstener");
        this.iOnRecyclerViewListener = iOnRecyclerViewListener;
    }

    /**
     * Leaves isLastItem and isRequestFailed as they are, so the footer state carries over to the
     * emptied list.
     */
    public void clearDataSet() {
        beauticianItemList.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list without touching isLastItem or isRequestFailed, unlike the paged
     * overload.
     */
    public void updateDataSet(List<BeauticianItem> beauticians) {
        this.beauticianItemList.clear();
        this.beauticianItemList.addAll(beauticians);
        notifyDataSetChanged();
    }

    /**
     * Example: pageStart 0 with 10 results gives 10 cards and a loading footer; a next page of 3
     * gives 13 cards and sets isLastItem, hiding the footer. Any non-zero pageStart only appends.
     */
    public void updateDataSet(List<BeauticianItem> beauticians, int pageStart) {
        // page 0 restarts the list
        if (pageStart == 0) {
            isLastItem = false;
            beauticianItemList.clear();
        }

        // fewer than a full page (10) means there is nothing more to load
        if (beauticians == null || beauticians.size() < 10) {
            // A null batch still sets isLastItem and notifies, so the footer change shows at once.
            isLastItem = true;
            if (beauticians != null) {
                beauticianItemList.addAll(beauticians);
            }
            notifyDataSetChanged();
        } else {
            beauticianItemList.addAll(beauticians);
            notifyDataSetChanged();
        }
    }

    /**
     * The failed footer shows only while isLastItem is false, because getItemViewType checks
     * isLastItem first.
     */
    public void onRequestFailed() {
        isRequestFailed = true;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_ITEM) {
            // Inflated with a null parent, so the card's size comes from its own layout params
            // rather than the RecyclerView's.
            viewHolder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayoutResId, null));
        } else if (viewType == TYPE_FOOTER) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_footer, null);
            // A view inflated with a null parent has no layout params, so the loading footer is
            // set to full width and wrap-content height.
            rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new FooterViewHolder(rootView);
        } else if (viewType == TYPE_NONE) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_footer, null);
            rootView.setVisibility(View.GONE);
            viewHolder = new FooterViewHolder(rootView);
        } else if (viewType == TYPE_REQUEST_FAILED) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_footer, null);
            rootView.setVisibility(View.GONE);
            isRequestFailed = false;
            viewHolder = new FooterViewHolder(rootView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        LogUtil.verbose(TAG, "onBindViewHolder：" + position);
        // A recycled holder of the failed type skips onCreateViewHolder, so the flag is also
        // cleared on bind.
        if (holder.getItemViewType() == TYPE_REQUEST_FAILED)
            isRequestFailed = false;
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Stored so the click handlers can report which card was tapped.
            itemViewHolder.position = position;
            LogUtil.verbose(TAG, String.valueOf(beauticianItemList.get(position).getTags()));
            // A null tag list counts as zero tags.
            int tagsCount = beauticianItemList.get(position).getTags() != null ? beauticianItemList.get(position).getTags().size() : 0;
            // All three tags are made visible first, because a recycled card may still have tags
            // hidden by its previous item.
            itemViewHolder.beauticianTag1.setVisibility(View.VISIBLE);
            itemViewHolder.beauticianTag2.setVisibility(View.VISIBLE);
            itemViewHolder.beauticianTag3.setVisibility(View.VISIBLE);
            // Example: 2 tags fill tag1 and tag2 and make tag3 INVISIBLE, which keeps its space; 5
            // tags show only the first three.
            if (beauticianItemList.get(position).getTags() != null && tagsCount > 0) {
                if (tagsCount >= 3) {
                    itemViewHolder.beauticianTag1.setText(beauticianItemList.get(position).getTags().get(0));
                    itemViewHolder.beauticianTag2.setText(beauticianItemList.get(position).getTags().get(1));
                    itemViewHolder.beauticianTag3.setText(beauticianItemList.get(position).getTags().get(2));
                } else if (tagsCount >= 2) {
                    itemViewHolder.beauticianTag1.setText(beauticianItemList.get(position).getTags().get(0));
                    itemViewHolder.beauticianTag2.setText(beauticianItemList.get(position).getTags().get(1));
                    itemViewHolder.beauticianTag3.setVisibility(View.INVISIBLE);
                } else if (tagsCount >= 1) {
                    itemViewHolder.beauticianTag1.setText(beauticianItemList.get(position).getTags().get(0));
                    itemViewHolder.beauticianTag2.setVisibility(View.INVISIBLE);
                    itemViewHolder.beauticianTag3.setVisibility(View.INVISIBLE);
                }
            } else {
                // With null or empty tags, the card shows three fixed default labels.
                itemViewHolder.beauticianTag1.setText("按次收费");
                itemViewHolder.beauticianTag2.setText("不办卡");
                itemViewHolder.beauticianTag3.setText("不推销");
            }
            itemViewHolder.beauticianItemName.setText(beauticianItemList.get(position).getName());
            // Concatenating with an empty string hands setText a CharSequence, so a number is
            // shown as text instead of being taken as a string resource id.
            itemViewHolder.beauticianItemScores.setText(beauticianItemList.get(position).getScores() + "");
            itemViewHolder.beauticianItemServiceCount.setText(beauticianItemList.get(position).getServiceCount() + "次服务");
            Integer distance = beauticianItemList.get(position).getDistance();
            itemViewHolder.beauticianDistance.setText(CommonUtil.getDistanceDisplay(distance));

            // The image is requested at 156x156 and resized and center-cropped to that size, with
            // the default drawable shown while loading and on error.
            Picasso.with(context).load(ImageUtil.
                    getImgURL(beauticianItemList.get(position).getImgId(), 156, 156))
                    .placeholder(R.drawable.default_beautician).resize(156, 156)
                    .centerCrop().error(R.drawable.default_beautician).into(itemViewHolder.beauticianHeadImage);
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer row; with a null list only the footer remains.
        return beauticianItemList != null ? beauticianItemList.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(final int position) {
        int viewType;
        // The end of data wins over a failed request, and a failed request wins over the loading
        // footer.
        if (position + 1 == getItemCount()) {
            if (isLastItem) {
                viewType = TYPE_NONE;
            } else if (isRequestFailed) {
                viewType = TYPE_REQUEST_FAILED;
            } else {
                viewType = TYPE_FOOTER;
            }
        } else {
            viewType = TYPE_ITEM;
        }
        return viewType;
    }

    /**
     * Returns null only for a null or empty list; the footer position equals the list size and
     * would make list.get throw.
     */
    public BeauticianItem getItem(int position) {
        return beauticianItemList != null && !beauticianItemList.isEmpty() ? beauticianItemList.get(position) : null;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        CircleImageView beauticianHeadImage;
        TextView beauticianItemName;
        TextView beauticianItemScores;
        TextView beauticianItemServiceCount;
        TextView beauticianDistance;
        TextView beauticianTag1;
        TextView beauticianTag2;
        TextView beauticianTag3;
        /**
         * Set in onBindViewHolder each time the holder is bound.
         */
        int position;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The whole card receives both click and long-click events.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            beauticianHeadImage = (CircleImageView) itemView.findViewById(R.id.iv_customer_beautician_head_image);
            beauticianItemName = (TextView) itemView.findViewById(R.id.tv_customer_beautician_name);
            beauticianItemScores = (TextView) itemView.findViewById(R.id.tv_customer_beautician_scores);
            beauticianItemServiceCount = (TextView) itemView.findViewById(R.id.tv_customer_beautician_service_count);
            beauticianDistance = (TextView) itemView.findViewById(R.id.tv_customer_beautician_distance);
            beauticianTag1 = (TextView) itemView.findViewById(R.id.tv_customer_beautician_tag1);
            beauticianTag2 = (TextView) itemView.findViewById(R.id.tv_customer_beautician_tag2);
            beauticianTag3 = (TextView) itemView.findViewById(R.id.tv_customer_beautician_tag3);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored while no listener is registered.
            if (iOnRecyclerViewListener != null) {
                LogUtil.verbose(TAG, "onClick：" + position);
                iOnRecyclerViewListener.onRecyclerViewItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns true only when a listener received the long click, so otherwise the event is
            // left unconsumed.
            boolean result = false;
            if (iOnRecyclerViewListener != null) {
                LogUtil.verbose(TAG, "onLongClick：" + position);
                iOnRecyclerViewListener.onRecyclerViewItemLongClick(v, position);
                result = true;
            }
            return result;
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

    }

}
