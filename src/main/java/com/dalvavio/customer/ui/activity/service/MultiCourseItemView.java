/*
 * Renders one entry of a multi-course card as a row showing its name and "times and price". The
 * row either shows an add-to-cart area or a navigation arrow. The layout is inflated into the view
 * at construction. bindData fills the texts, picks the background and the visible control, and
 * installs a click handler. Tapping the row opens MultipleServicesActivity for the item's id and
 * name, along with the shop info as JSON.
 */
package com.dalvavio.customer.ui.activity.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.NumberUtils;

import io.swagger.client.model.MultiCourseItem;
import io.swagger.client.model.ShopInfo;

public class MultiCourseItemView extends LinearLayout {
    private RelativeLayout parentLayout;
    private TextView nameView;
    private ImageView arrowView;
    private RelativeLayout addCarLayout;
    private TextView amountView;

    public MultiCourseItemView(Context context) {
        super(context);
        initView();
    }

    public MultiCourseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MultiCourseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View itemView = View.inflate(getContext(), R.layout.multi_course_item, this);
        parentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_parent);
        nameView = (TextView) itemView.findViewById(R.id.tv_multi_course_name);
        arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
        addCarLayout = (RelativeLayout) itemView.findViewById(R.id.rl_add_car);
        amountView = (TextView) itemView.findViewById(R.id.tv_multi_course_amount);
    }

    /**
     * isCart picks the add-to-cart area over the arrow, and flag picks the bottom-line background
     * over plain white. Each call replaces the previous click listener, so a reused row always
     * opens the item it was last bound to.
     */
    public void bindData(final MultiCourseItem item, boolean isCart, boolean flag, final ShopInfo shopInfo) {
        nameView.setText(item.getName());
        String split = "次";
        String yuan = "元";
        // The text joins the times, "次", the formatted price and "元". With 3 times it starts "3次"
        // and ends "元", with NumberUtils.format's rendering of the price in between.
        amountView.setText(item.getTimes() + split + NumberUtils.format(item.getPrice()) + yuan);
        if (flag) {
            parentLayout.setBackgroundResource(R.drawable.bottom_line);
        } else {
            parentLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // Exactly one of the two controls is visible after binding: either the add-to-cart area or
        // the arrow.
        if (isCart) {
            addCarLayout.setVisibility(VISIBLE);
            arrowView.setVisibility(GONE);
        } else {
            addCarLayout.setVisibility(GONE);
            arrowView.setVisibility(VISIBLE);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click is reported to the analytics agent before navigation.
                VdsAgent.onClick(this, v);
                Bundle bundle = new Bundle();
                bundle.putInt("id", item.getId());
                bundle.putString("title", item.getName());
                // MultipleServicesActivity reads "id" to load the course and "title" for its top
                // bar.
                bundle.putString("data", JsonUtil.toJson(shopInfo));
                // Casting the context to Activity requires that this view was created with an
                // Activity context.
                IntentUtils.startActivity((Activity) getContext(), MultipleServicesActivity.class, bundle);
            }
        });
    }

}
