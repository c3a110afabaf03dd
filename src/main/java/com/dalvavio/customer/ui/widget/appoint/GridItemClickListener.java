package com.dalvavio.customer.ui.widget.appoint;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dalvavio.customer.R;
import com.dalvavio.customer.bean.TimeSlot;

/**
 * A tap on a time-slot cell of an AppointmentBeauticianView: only an open slot (status -1) can be
 * chosen; it becomes the one selected slot, its index is kept on the view (R.id.position) and the
 * slot listener is told.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    private final AppointmentBeauticianView view;

    GridItemClickListener(AppointmentBeauticianView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        TimeSlot timeSlot = ((AppointmentGridItemView) itemView).timeSlot;
        if (timeSlot.getStatus() != -1) {
            return;
        }
        BaseAdapter adapter = (BaseAdapter) parent.getAdapter();
        view.clearSelection(adapter);
        timeSlot.selected = true;
        view.setTag(R.id.position, position);
        adapter.notifyDataSetChanged();
        view.refreshDateText();
        if (view.slotListener != null) {
            view.slotListener.onSlotSelected(adapter, timeSlot.getDate(), timeSlot.getTime(), position);
        }
    }
}
