/*
 * Renders one ServiceTag as an icon, its name and its description. The layout is inflated into the
 * view at construction. set writes the name and description as given, with no fallback between
 * them, and loads the icon resized to 14dp with a drawable placeholder.
 */
package com.dalvavio.customer.ui.activity.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;

import io.swagger.client.model.ServiceTag;

public class ServiceDescriptionItemView extends RelativeLayout {
    private TextView nameView;
    private TextView descView;
    private ImageView iconView;

    public ServiceDescriptionItemView(Context context) {
        super(context);
        initView();
    }

    public ServiceDescriptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ServiceDescriptionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View itemView = View.inflate(getContext(), R.layout.desc_items, this);
        nameView = (TextView) itemView.findViewById(R.id.discount_name);
        descView = (TextView) itemView.findViewById(R.id.service_desc);
        iconView = (ImageView) itemView.findViewById(R.id.yuan);
    }

    /**
     * Unlike DiscountTagsView, which falls back between name and description in one label, this
     * view shows both fields in separate text views.
     */
    public void set(ServiceTag tag) {
        int iconSize = DensityUtils.dp2px(getContext(), 14);
        String tagName = tag.getName();
        String iconImg = ImageUrlUtils.getResizedUrl(tag.getIconUrl(), iconSize, iconSize);
        nameView.setText(tagName);
        descView.setText(tag.getDescription());
        // The same drawable shows while loading and when loading fails.
        ImageLoader.with(getContext()).load(iconImg).placeholder(R.drawable.ic_zhe).error(R.drawable.ic_zhe).transform(getContext()).into(iconView);
    }
}
