/*
 * Binds one category row at a time, setting its name and then its tick and text colour from a name
 * comparison with selectedName.
 */
package com.dalvavio.customer.service.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.ui.BaseListAdapter;

import io.swagger.client.model.Category;

import java.util.List;

/** The categories of the service list's category popup; the one named as the current choice is ticked. */
public class CategoryListAdapter extends BaseListAdapter<Category> {
    private final String selectedName;

    public CategoryListAdapter(List<Category> categories, Context context, String selectedName) {
        super(categories, R.layout.popupwindow_category_item);
        this.selectedName = selectedName;
    }

    @Override
    public void bindView(View view, Category category, int position) {
        TextView name = (TextView) view.findViewById(R.id.popupwindow_category_item_tv);
        name.setText(category.getName());
        // TextUtils.equals compares by name and also matches two nulls. With selectedName 美甲, only
        // the 美甲 row turns #FFAE00 with its tick. Both states are set on every bind, so a recycled
        // row loses an old tick.
        boolean selected = TextUtils.equals(category.getName(), selectedName);
        name.setTextColor(Color.parseColor(selected ? "#FFAE00" : "#323232"));
        view.findViewById(R.id.popupwindow_category_item_dui).setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}
