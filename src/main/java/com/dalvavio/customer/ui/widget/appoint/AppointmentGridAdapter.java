/*
 * Holds one day's time slots for a grid and binds each cell to an AppointmentGridItemView.
 * setItems wraps each TimeSlotEntity in a TimeSlot, and date is passed to every cell it binds.
 * Neither clear nor setItems redraws, so the caller must call notifyDataSetChanged afterwards.
 */
package com.dalvavio.customer.ui.widget.appoint;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalvavio.customer.bean.TimeSlot;

import io.swagger.client.model.TimeSlotEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The time slots of one day (date, yyyy-MM-dd) for a time-slot grid, one AppointmentGridItemView
 * each.
 */
public class AppointmentGridAdapter extends BaseAdapter {
    /**
     * Must be set before the grid draws; each cell receives it alongside its slot.
     */
    public String date;
    private final List<TimeSlot> slots = new ArrayList<>();

    public void clear() {
        slots.clear();
    }

    public void setItems(List<TimeSlotEntity> entities) {
        slots.clear();
        // A null entity list leaves the grid empty.
        if (entities != null) {
            for (TimeSlotEntity entity : entities) {
                slots.add(new TimeSlot(entity));
            }
        }
    }

    @Override
    public int getCount() {
        return slots.size();
    }

    @Override
    public TimeSlot getItem(int position) {
        return slots.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a grid item view; anything else is replaced with
        // a new one.
        AppointmentGridItemView itemView = convertView instanceof AppointmentGridItemView
                ? (AppointmentGridItemView) convertView : new AppointmentGridItemView(parent.getContext());
        itemView.bindTimeSlot(getItem(position), date);
        return itemView;
    }
}
