/*
 * Adapts a List to a BaseAdapter: subclasses fill each row in bindView. getView reuses a recycled
 * row when given one, else inflates layoutId, then binds the item at that position. The list is
 * kept as passed in, not copied, so later edits to it show after notifyDataSetChanged.
 */
package com.dalvavio.support.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** A list of items, each shown in a row of one layout that bindView fills. */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private final List<T> data;
    private final int layoutId;

    public BaseListAdapter(List<T> data, int layoutId) {
        this.data = data;
        this.layoutId = layoutId;
    }

    public abstract void bindView(View view, T item, int position);

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list view never asks getItem or getView for one.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        bindView(view, data.get(position), position);
        return view;
    }
}
