/*
 * Turns a list of strings into single-label rows for a drop-down list. Each row's text is the
 * string at its position, and getItem returns that string.
 */
package com.dalvavio.customer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvavio.customer.R;

import java.util.ArrayList;

/**
 * Rows of a drop-down filter list: one label each.
 */
public class PopWindowLVAdapter extends BaseAdapter {

    private ArrayList<String> list;
    private LayoutInflater layoutInflater;

    public PopWindowLVAdapter(Context context, ArrayList<String> list) {
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives no rows rather than an error.
        return list != null ? list.size() : 0;
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when none is recycled; the label is set on every bind so a reused
        // row shows its new string.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.pop_window_lv_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.pop_window_lv_item_tv)).setText(list.get(position));
        return convertView;
    }
}
