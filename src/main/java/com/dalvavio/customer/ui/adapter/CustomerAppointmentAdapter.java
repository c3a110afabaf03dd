/*
 * Binds a list of AppointmentItem records to RecyclerView rows that show the item name, beautician
 * name, date and hour. The caller supplies the row layout and the list, and the adapter keeps that
 * list and refills it in place on updateDataSet. Each row's holder records its bound position and
 * forwards clicks and long clicks, with that position, to the listener set through
 * setOnRecyclerViewListener.
 */
package com.dalvavio.customer.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.utils.LogUtil;

import io.swagger.client.model.AppointmentItem;

import java.util.List;

public class CustomerAppointmentAdapter extends  RecyclerView.Adapter<CustomerAppointmentAdapter.ViewHolder> {

    private static final String TAG = CustomerAppointmentAdapter.class.getSimpleName();

    private IOnRecyclerViewListener iOnRecyclerViewListener;

    private int itemLayoutResId;

    private Constants.APPOINTMENT_TYPE appointmentitemType;

    private List<AppointmentItem> appointmentItemList;

    /**
     * Can be called after construction and again later; clicks are dropped while the listener is
     * null.
     */
    public void setOnRecyclerViewListener(IOnRecyclerViewListener iOnRecyclerViewListener) {
        LogUtil.verbose(TAG, "setOnRecyclerViewListener");
        this.iOnRecyclerViewListener = iOnRecyclerViewListener;
    }


    /**
     * Stores the caller's list itself, so updateDataSet later clears and refills that same object.
     */
    public CustomerAppointmentAdapter(int itemLayoutResId,  List<AppointmentItem> appointmentItemList,
                          Constants.APPOINTMENT_TYPE appointmentType) {
        this.itemLayoutResId = itemLayoutResId;
        this.appointmentItemList = appointmentItemList;
        this.appointmentitemType = appointmentType;
    }

    public void updateDataSet(List<AppointmentItem> appointmentItemList) {
        // Clearing and then calling addAll keeps the backing list reference unchanged;
        // notifyDataSetChanged rebinds every visible row.
        this.appointmentItemList.clear();
        this.appointmentItemList.addAll(appointmentItemList);
        notifyDataSetChanged();
    }

    @Override
    public CustomerAppointmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One row layout serves every position, since getItemViewType is not overridden.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                itemLayoutResId, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(CustomerAppointmentAdapter.ViewHolder holder, int position) {
        LogUtil.verbose(TAG, "onBindViewHolder：" + position);
        // Saved so the holder's click handlers report this row's position.
        holder.position = position;
        LogUtil.verbose(TAG, appointmentItemList.get(position).getItemName());
        LogUtil.verbose(TAG, appointmentItemList.get(position).getBeauticianName());
        LogUtil.verbose(TAG, appointmentItemList.get(position).getDate());
        // Concatenating with an empty string turns the hour into text, printing null rather than
        // throwing when the hour is absent.
        LogUtil.verbose(TAG, appointmentItemList.get(position).getHour()+"");

        holder.appointmentItemName.setText(appointmentItemList.get(position).getItemName());
        holder.appointmentBeauticianName.setText(appointmentItemList.get(position).getBeauticianName());
        holder.appointmentItemDate.setText(appointmentItemList.get(position).getDate());
        // getHour must be non-null here because intValue is called on it; an hour of 14 shows as
        // the text 14.
        holder.appointmentItemHour.setText(Integer.toString(appointmentItemList.get(position).getHour().intValue()));
    }

    @Override
    public int getItemCount() {
        // Zero rows when the list is null.
        return appointmentItemList != null ? appointmentItemList.size() : 0;
    }

    public AppointmentItem getItem(int position) {
        // Null for a null or empty list; otherwise an out-of-range position throws.
        return appointmentItemList != null && !appointmentItemList.isEmpty() ? appointmentItemList.get(position) : null;
    }

    /**
     * Inner class, so it reads the adapter's listener field at the moment of each click.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        int position;

        TextView appointmentItemName;
        TextView appointmentBeauticianName;
        TextView appointmentItemDate;
        TextView appointmentItemHour;


        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

            appointmentItemName = (TextView) view.findViewById(R.id.tv_appointment_service_item_name);
            appointmentBeauticianName = (TextView) view.findViewById(R.id.tv_appointment_service_beautician_name);
            appointmentItemDate = (TextView) view.findViewById(R.id.tv_appointment_service_item_date);
            appointmentItemHour = (TextView) view.findViewById(R.id.tv_appointment_service_item_hour);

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
            // Returns true to consume the long click only when a listener received it.
            if (iOnRecyclerViewListener != null) {
                LogUtil.verbose(TAG, "onLongClick: " + position);
                iOnRecyclerViewListener.onRecyclerViewItemLongClick(v, position);
                return true;
            }
            return false;
        }
    }
}
