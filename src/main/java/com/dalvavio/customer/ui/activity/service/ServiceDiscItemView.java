/*
 * A row view for one service tag, showing the tag's name and a small icon. Each constructor
 * inflates the discount_items layout into this view and looks up its three children. After that,
 * bindData can be called any number of times to restyle the row and reload the icon.
 */
package com.dalvavio.customer.ui.activity.service;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;

import io.swagger.client.model.ServiceTag;

public class ServiceDiscItemView extends LinearLayout {

	private TextView discName;
	private ImageView discIcon;
	private RelativeLayout parentLayout;

	public ServiceDiscItemView(Context context) {
		super(context);
		initView();
	}

	public ServiceDiscItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ServiceDiscItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		View discView = View.inflate(getContext(), R.layout.discount_items, this);
		parentLayout = (RelativeLayout) discView.findViewById(R.id.rl_parent);
		discName = (TextView) discView.findViewById(R.id.disc_name);
		discIcon = (ImageView) discView.findViewById(R.id.disc_icon);
	}

	/**
	 * isBottomLine picks a background that draws a bottom divider; otherwise the row gets plain
	 * white.
	 */
	public void bindData(ServiceTag serviceTag, boolean isBottomLine) {
		if (isBottomLine) {
			parentLayout.setBackgroundResource(R.drawable.bottom_line);
		} else {
			parentLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		// 14dp converted to pixels is used as both the width and the height of the resized icon
		// URL.
		int discWidth = DensityUtils.dp2px(getContext(), 14.0F);
		// The character class holds an apostrophe and a comma, so each run of them becomes one
		// full-width comma; for example "a,,b" becomes "a，b" and "a'b" becomes "a，b".
		discName.setText(serviceTag.getName().replaceAll("[',']+", "，"));
		String discounturl = ImageUrlUtils.getResizedUrl(serviceTag.getIconUrl(), discWidth, discWidth);
		// The same drawable is used as placeholder and error image, so a failed load still shows
		// the default icon.
		ImageLoader.with(getContext()).load(discounturl).placeholder(R.drawable.ic_zhe).error(R.drawable.ic_zhe).noFade().transform(getContext()).into(discIcon);
	}

}
