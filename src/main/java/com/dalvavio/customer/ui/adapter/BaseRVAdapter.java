/*
 * A generic RecyclerView adapter that shows a list of objects followed by one extra footer row for
 * load-more paging. getItemCount reports the list size plus one, getItemViewType turns that last
 * position into a visible or hidden footer depending on isLastItem, and onCreateViewHolder
 * inflates the matching layout. updateDataSet with a page limit appends each batch and sets
 * isLastItem once a batch comes back shorter than the limit, which hides the footer on the next
 * layout.
 */
package com.dalvavio.customer.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalvavio.customer.R;
import com.dalvavio.support.utils.LogUtil;

import java.util.List;

public class BaseRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Overwritten in the constructor with getClass().getSimpleName(), so a subclass logs under its
     * own class name.
     */
    private String TAG = "";
    private int itemLayoutResId;
    private List<?> objectList;
    /**
     * Set once a batch shorter than the limit arrives, which makes the footer TYPE_NONE; only a
     * load with isLoadFromStart resets it.
     */
    private boolean isLastItem = false;
    private Context context;

    /**
     * TYPE_NONE is the hidden footer, TYPE_ITEM a data row and TYPE_FOOTER the visible loading
     * footer.
     */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private IOnRecyclerViewListener iOnRecyclerViewListener;

    /**
     * The field refers to the caller's list itself, so updateDataSet's clear and addAll change
     * that same list.
     */
    public BaseRVAdapter(Context context, int itemLayoutResId, List<Object> objectList){
        this.itemLayoutResId =itemLayoutResId;
        this.objectList = objectList;
        this.context = context;
        this.TAG = getClass().getSimpleName();
    }

    public void setOnRecyclerViewListener(IOnRecyclerViewListener iOnRecyclerViewListener){
        LogUtil.verbose(TAG, "setOnRecyclerViewListener");
        this.iOnRecyclerViewListener = iOnRecyclerViewListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_ITEM){
            viewHolder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayoutResId, null));
        } else if (viewType == TYPE_FOOTER) {
            // A view inflated with a null parent gets no layout params, so the footer is given
            // match-parent width and wrap-content height here to span the row.
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_footer, null);
            rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new FooterViewHolder(rootView);
        } else if(viewType == TYPE_NONE){
            // The end-of-data footer still gets a holder, but its view is GONE, so the extra
            // position stays in the count while taking no space.
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_footer, null);
            rootView.setVisibility(View.GONE);
            viewHolder = new FooterViewHolder(rootView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public void updateDataSet(List<Object> objects){

    }

    /**
     * Example with limit 10: a batch of 10 is appended and the footer stays; a later batch of 4 is
     * appended and isLastItem becomes true, hiding the footer. A null batch sets isLastItem
     * without notifying the view.
     */
    public void updateDataSet(List<Object> objects, boolean isLoadFromStart, int limit){
        if (isLoadFromStart) {
            isLastItem = false;
            objectList.clear();
        }
        if (objects != null && objects.size() >= limit){
            ((List<Object>) objectList).addAll(objects);
            this.notifyDataSetChanged();
        } else{
            isLastItem = true;
            if (objects != null) {
                ((List<Object>) objectList).addAll(objects);
                this.notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        // The +1 reserves the last position for the footer; with a null list the footer is the
        // only row.
        return objectList != null ? objectList.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(final int position) {
        int viewType;
        // Example: 5 objects give a count of 6, so position 5 is the footer and positions 0 to 4
        // are items.
        if (position + 1 == getItemCount()){
            if (isLastItem){
                viewType = TYPE_NONE;
            } else{
                viewType = TYPE_FOOTER;
            }
        } else{
            viewType = TYPE_ITEM;
        }
        return viewType;
    }

    /**
     * Returns null only for a null or empty list; the footer position equals the list size, so
     * passing it makes list.get throw.
     */
    public Object getItem(int position){
        return objectList != null && !objectList.isEmpty() ? objectList.get(position) : null;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener{

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder{

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
