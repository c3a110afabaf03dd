/*
 * Shows a list of text steps in a RecyclerView, each with a 1-based step number and its content,
 * using one row layout and no footer. The list passed in is kept, and updateDataSet clears and
 * refills that same list. Row taps and long presses go to the registered listener with the
 * position saved at bind time.
 */
package com.dalvavio.customer.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.utils.LogUtil;

import java.util.List;

public class ServiceDetailsStepAdapter extends RecyclerView.Adapter<ServiceDetailsStepAdapter.ViewHolder>{

    private final static String TAG = ServiceDetailsStepAdapter.class.getSimpleName();

    private IOnRecyclerViewListener iOnRecyclerViewListener;
    private List<String> stepsList;
    private int itemLayoutResId;

    public void setOnRecyclerViewListener(IOnRecyclerViewListener iOnRecyclerViewListener) {
        LogUtil.verbose(TAG, "setOnRecyclerViewListener");
        this.iOnRecyclerViewListener = iOnRecyclerViewListener;
    }

    /**
     * steps must be non-null and mutable for updateDataSet, which calls clear and addAll on it.
     * getItemCount alone also accepts null.
     */
    public ServiceDetailsStepAdapter(int itemLayoutResIdOfStep, List<String> steps) {
        this.itemLayoutResId = itemLayoutResIdOfStep;
        this.stepsList = steps;
    }

    /**
     * Replaces the contents in place and redraws every row. newDataSet must be non-null.
     */
    public void updateDataSet(List<String> newDataSet) {
        stepsList.clear();
        stepsList.addAll(newDataSet);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so every holder is built from itemLayoutResId.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(itemLayoutResId,null));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LogUtil.verbose(TAG, "onBindViewHolder: " + position);
        ViewHolder itemViewHolder = holder;
        // Saved for the click callbacks, since a recycled holder can show a different step after
        // each bind.
        itemViewHolder.position = position;
        LogUtil.verbose(TAG,""+position);
        LogUtil.verbose(TAG,""+stepsList.get(position));
        // The number shown is the position plus one, so position 0 displays "1".
        itemViewHolder.detailsStepNo.setText(Integer.toString(position + 1));
        itemViewHolder.detailsStepContent.setText(stepsList.get(position));
    }

    @Override
    public int getItemCount() {
        // Gives 0 rows for a null list, and no footer row is added.
        return stepsList != null ? stepsList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView detailsStepNo,detailsStepContent;
        int position;

        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            detailsStepNo = (TextView) itemView.findViewById(R.id.service_details_recyclerviewitem_no);
            detailsStepContent = (TextView) itemView.findViewById(R.id.service_details_recyclerviewitem_content);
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

    public String getItem(int position) {
        // Returns null on an empty list. Any other position must be inside the list bounds.
        if (this.stepsList != null && !this.stepsList.isEmpty()) {
            return this.stepsList.get(position);
        }
        return null;
    }

}
