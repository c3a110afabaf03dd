/*
 * Shows category names in a grid and recolours one cell as selected. updateDataSet refills the
 * held list and redraws the grid. setCurrentSelected only moves the index; the colour changes the
 * next time getView runs.
 */
package com.dalvavio.customer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvavio.customer.R;

import io.swagger.client.model.Category;

import java.util.List;

/**
 * Grid of service category names; the selected cell's name is highlighted. It holds the caller's
 * list and changes it in place on update.
 */
public class CategoryGridAdapter extends BaseAdapter {

    private List<Category> categoryList;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Starts at 0, so the first cell is highlighted until a caller picks another; an index outside
     * the list highlights none.
     */
    private int currentSelected = 0;

    public CategoryGridAdapter(Context context, List<Category> categoryList) {
        this.context = context;
        this.categoryList = categoryList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void updateDataSet(List<Category> categoryList) {
        // The held list is emptied and refilled instead of replaced, so the reference passed to
        // the constructor keeps tracking the grid's contents.
        this.categoryList.clear();
        this.categoryList.addAll(categoryList);
        this.notifyDataSetChanged();
    }

    /**
     * Does not redraw; the caller must call notifyDataSetChanged for the new highlight to show on
     * cells already drawn.
     */
    public void setCurrentSelected(int position) {
        this.currentSelected = position;
    }

    @Override
    public int getCount() {
        // A null list counts as an empty grid instead of failing.
        return categoryList != null ? categoryList.size() : 0;
    }

    @Override
    public Category getItem(int position) {
        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled cell is offered; a reused cell is fully re-bound
            // below, including its colour.
            convertView = layoutInflater.inflate(R.layout.service_category_gridview_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.service_category_gridView_item_tv);
        name.setText(categoryList.get(position).getName());
        // Each cell's colour is chosen by comparing its position with currentSelected, so a
        // recycled highlighted cell loses its highlight when bound elsewhere.
        name.setTextColor(context.getResources().getColor(position == currentSelected
                ? R.color.mnj_style_yellow : R.color.text_style_888888));
        return convertView;
    }
}
