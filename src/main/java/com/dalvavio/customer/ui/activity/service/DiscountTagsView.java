/*
 * Renders one ServiceTag as a small icon next to a label. The row layout is inflated into the view
 * itself at construction, so set can be called any time after that. For the label, set falls back
 * from the tag's name to its description and then to an empty string. The icon is requested at a
 * 14dp square, and a placeholder colour shows while it loads or if loading fails.
 */
package com.dalvavio.customer.ui.activity.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;

import io.swagger.client.model.ServiceTag;

public class DiscountTagsView extends LinearLayout {

    private TextView tagNameView;
    private ImageView tagIconView;

    public DiscountTagsView(Context context) {
        super(context);
        initView();
    }

    public DiscountTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DiscountTagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated layout to the view, so the two child
        // lookups search it.
        View itemView = View.inflate(getContext(), R.layout.discount_tags_item, this);
        tagNameView = (TextView) itemView.findViewById(R.id.tags_name);
        tagIconView = (ImageView) itemView.findViewById(R.id.tags_icon);
    }

    public void set(ServiceTag tag) {
        // The dp value is converted to pixels for the current screen and used for both width and
        // height of the resized icon URL.
        int iconSize = DensityUtils.dp2px(getContext(), 14);

        String iconImg = ImageUrlUtils.getResizedUrl(tag.getIconUrl(), iconSize, iconSize);
        String tagName = tag.getName();
        // A tag with an empty name shows its description instead. If both are empty or null, the
        // label is set to "".
        if (TextUtils.isEmpty(tagName)) {
            tagName = tag.getDescription();
        }
        if (TextUtils.isEmpty(tagName)) {
            tagName = "";
        }
        tagNameView.setText(tagName);

        // The same placeholder colour covers both the loading state and a failed load.
        ImageLoader.with(getContext()).load(iconImg).placeholder(R.color.place_img_color).error(R.color.place_img_color).transform(getContext()).into(tagIconView);
    }
}
