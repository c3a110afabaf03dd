/*
 * Service row for a picking screen. Tapping the row returns the entry's id to the hosting Activity
 * as an OK result and closes that Activity. Tapping the view behind the row opens the service
 * detail screen instead. initViews() runs from the base constructor to find the extra views, and
 * setSelectedState() switches the checked look on and off. The base bindData() calls the
 * overridden setOnClickListener(entry) on each bind, so both listeners follow the latest entry.
 */
package com.dalvavio.customer.ui.widget.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.service.ServiceDetailActivity;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.DiscoverEntry;

public class ServiceItemSelectView extends ServiceItemView {
    private RelativeLayout itemSelectLayout;

    private ImageView selectedIcon;

    private View photoMaskView;

    private View behindView;

    public ServiceItemSelectView(Context context) {
        super(context);
    }

    public ServiceItemSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceItemSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Shown for every row of this type; setOnClickListener(entry) gives it the detail tap.
        behindView = (View)ViewUtils.findView(this, R.id.adapter_server_behind);
        behindView.setVisibility(View.VISIBLE);
        photoMaskView = (View) ViewUtils.findView(this, R.id.view_user_photo_mask);
        itemSelectLayout = (RelativeLayout) ViewUtils.findView(this, R.id.server_item_select);
        selectedIcon = (ImageView) ViewUtils.findView(this, R.id.iv_service_selected);
    }

    @Override
    public void setOnClickListener(final DiscoverEntry entry) {
        // 点中选中此项，返回其id
        this.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The hosting context must be an Activity, as the casts below require. The id goes
                // back as an int extra under "id".
                Intent intent = new Intent();
                intent.putExtra("id", NumberUtils.toInt(entry.getId()));
                ((Activity)getContext()).setResult(Activity.RESULT_OK, intent);
                ((Activity)getContext()).finish();
            }
        });
        // 点中查看具体详情
        this.behindView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Bundle bundle = new Bundle();
                // Uses the same keys as the base row's detail tap but starts from an empty bundle,
                // so extras given through setBundle() are not passed on.
                bundle.putInt("id", entry.getId());
                bundle.putBoolean("isShow", true);
                IntentUtils.startActivity(getContext(), ServiceDetailActivity.class, bundle);
            }
        });
    }

    /**
     * 设置选中态
     *
     * @param isSelected true:选中, false:去除选中状态
     */
    public void setSelectedState(boolean isSelected) {
        // A selected row shows the photo mask and check icon on a light grey background. An
        // unselected row hides both with GONE on a white background.
        if (isSelected) {
            photoMaskView.setVisibility(VISIBLE);
            selectedIcon.setVisibility(VISIBLE);
            itemSelectLayout.setBackgroundColor(Color.parseColor("#fff8f8f8"));
        } else {
            photoMaskView.setVisibility(GONE);
            selectedIcon.setVisibility(GONE);
            itemSelectLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
        }
    }
}
