/*
 * Shows Baidu POI search results in a RecyclerView, one row per PoiInfo with its name and address,
 * plus one extra row at the end that acts as a footer. The list given to the constructor is kept
 * and changed in place by both updateDataSet overloads, so the caller's list and the adapter share
 * the same data. The paged updateDataSet sets isLastItem, and getItemViewType reads it to choose
 * between a visible loading footer and a hidden empty one. Row taps and long presses go to the
 * registered listener with the position saved at bind time.
 */
package com.dalvavio.customer.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.dalvavio.customer.R;
import com.dalvavio.support.utils.LogUtil;

import java.util.List;

public class POIItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final static String TAG = POIItemsAdapter.class.getSimpleName();

    private IOnRecyclerViewListener iOnRecyclerViewListener;
    private List<PoiInfo> poiInfoList;
    private int itemLayoutResId;
    private Context context;
    /**
     * Becomes true when a page arrives empty or shorter than the page size, which turns the footer
     * into the hidden TYPE_NONE row. Only a call with isClearOldData set resets it, and the
     * single-argument updateDataSet leaves it unchanged.
     */
    private boolean isLastItem = false;
    private static final int TYPE_NONE = 0;//没有数据
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;//或者显示下一页

    public void setOnRecyclerViewListener(IOnRecyclerViewListener iOnRecyclerViewListener) {
        LogUtil.verbose(TAG, "setOnRecyclerViewListener");
        this.iOnRecyclerViewListener = iOnRecyclerViewListener;
    }

    /**
     * dataSet must be non-null and mutable, because updateDataSet calls clear and addAll on this
     * same list.
     */
    public POIItemsAdapter(Context context, int itemLayoutResId, List<PoiInfo> dataSet) {
        this.itemLayoutResId = itemLayoutResId;
        this.poiInfoList = dataSet;
        this.context = context;
    }

    /**
     * Replaces the whole contents without touching isLastItem, so the footer keeps whatever state
     * the last paged update left. newDataSet must be non-null.
     */
    public void updateDataSet(List<PoiInfo> newDataSet) {
        poiInfoList.clear();
        poiInfoList.addAll(newDataSet);
        notifyDataSetChanged();
    }

    /**
     * Appends one page of results. For example, with limitPerPage 20 a page of 12 is appended and
     * the footer is hidden. A page of 20 is appended and the loading footer stays. A null or empty
     * page appends nothing and also hides the footer.
     */
    public void updateDataSet(List<PoiInfo> newDataSet,boolean isClearOldData,
                              int limitPerPage) {
        if (isClearOldData) {
            isLastItem = false;
            poiInfoList.clear();
        }

        //为空
        if (newDataSet == null || newDataSet.size() == 0) {
            isLastItem = true;
            notifyDataSetChanged();
        } else if (newDataSet.size() < limitPerPage) {
            //少于一页
            isLastItem = true;
            poiInfoList.addAll(newDataSet);
            notifyDataSetChanged();
        } else {
            //满一页
            poiInfoList.addAll(newDataSet);
            notifyDataSetChanged();
        }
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
            // Inflating with a null parent leaves the footer without layout params, so full width
            // and wrap-content height are set here.
            footView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new FooterViewHolder(footView);
        } else if (viewType == TYPE_NONE) {
            View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_footer, null);
            // TYPE_NONE still takes the last position but draws nothing, which keeps the item
            // count rule of size plus one.
            footView.setVisibility(View.GONE);
            viewHolder = new FooterViewHolder(footView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogUtil.verbose(TAG, "onBindViewHolder: " + position);
        if( holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
            // Holders are recycled, so the position is rewritten on every bind before the click
            // handlers read it.
            itemViewHolder.position = position;

            itemViewHolder.poiName.setText(poiInfoList.get(position).name);
            itemViewHolder.poiAddress.setText(poiInfoList.get(position).address);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer. A null list gives 1, which is only the footer.
        return poiInfoList != null ? poiInfoList.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. For example, 3 POIs give a count of 4: positions
        // 0 to 2 are items and position 3 is the footer.
        if (position + 1 == getItemCount()) {
            //最后一页有数据或者显示下一页
            return isLastItem ? TYPE_NONE : TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView poiName, poiAddress;
        int position;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            poiName = (TextView) itemView.findViewById(R.id.beautician_poi_name);
            poiAddress = (TextView) itemView.findViewById(R.id.beautician_poi_address);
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
            if (iOnRecyclerViewListener != null) {
                LogUtil.verbose(TAG, "onLongClick: " + position);
                iOnRecyclerViewListener.onRecyclerViewItemLongClick(v, position);
                return true;
            }
            return false;
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public PoiInfo getItem(int position) {
        // Returns null only when the list is empty. Passing the footer position, which equals the
        // list size, still goes to List.get and is out of range.
        if (this.poiInfoList != null && !this.poiInfoList.isEmpty()) {
            return this.poiInfoList.get(position);
        }
        return null;
    }

}
