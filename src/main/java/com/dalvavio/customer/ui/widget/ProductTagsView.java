/*
 * A single tag view that inflates its layout into itself and shows one ServiceTag's text. All
 * three constructors run initView, so nameView is ready before set is called.
 */
package com.dalvavio.customer.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;

import io.swagger.client.model.ServiceTag;

public class ProductTagsView extends LinearLayout {

    private TextView nameView;

    public ProductTagsView(Context context) {
        super(context);
        initView();
    }

    public ProductTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProductTagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Because this view is passed as the root, the layout is attached to it and the returned
        // view is this container, so the lookup searches the inflated tree.
        View view = View.inflate(getContext(), R.layout.product_tags_item, this);
        nameView = (TextView) view.findViewById(R.id.tags_name);
    }

    /**
     * Shows the name, falling back to the description when the name is null or empty. serviceTag must be non-null.
     */
    public void set(ServiceTag serviceTag) {
        String name = serviceTag.getName();
        if (TextUtils.isEmpty(name)) {
            name = serviceTag.getDescription();
        }
        nameView.setText(name);
    }
}
