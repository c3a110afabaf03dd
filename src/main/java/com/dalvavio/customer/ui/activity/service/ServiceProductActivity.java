/*
 * Popup screen that lists a service's products, one ServiceStepItemView row per string, and shows
 * an empty-state message when there are none. initLayout reads the "serviceid" extra (0 if
 * missing) and builds the presenter. initData requests the products, and setResultData shows
 * either the rows or the empty state. Any touch closes the screen with a slide-down exit.
 */
package com.dalvavio.customer.ui.activity.service;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.ItemPresenter;

import java.util.List;

public class ServiceProductActivity extends CustomerBaseActivity {
    private ItemPresenter presenter;
    private LinearLayout stepsLayout;
    private int serviceId;
    private List<String> products;
    private TextView stateText;
    private ImageView nullStateImage;


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_service_product);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        presenter = new ItemPresenter(this);
        serviceId=getIntent().getIntExtra("serviceid",0);
    }

    @Override
    protected void initViews() {
        stepsLayout = (LinearLayout) findViewCompat(R.id.steps_ll);
        stateText = (TextView) findViewCompat(R.id.tv_state);
        nullStateImage = (ImageView) findViewCompat(R.id.iv_null_state);
    }

    public boolean isPopupStyle() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
        presenter.getItemProducts(serviceId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();//点击返回
        activity.overridePendingTransition(0, R.anim.push_bottom_out);
        // Returning true consumes the touch, so every tap, on the content or not, closes the
        // screen.
        return true;
    }

    @Override
    public void setResultData(String key, Object ret) {
        super.setResultData(key, ret);
        if (key.equals(Constants.Item_Api.getItemProducts.toString())) {
            products = (List<String>) ret;
            // An empty list shows the state text and image and leaves any existing rows in place.
            if (products.size() == 0) {
                stateText.setVisibility(View.VISIBLE);
                nullStateImage.setVisibility(View.VISIBLE);
            } else {
                // Clearing first makes a repeated result replace the rows instead of adding to
                // them.
                stepsLayout.removeAllViews();//添加之前先移除之前所有view
                if (products != null) {
                    stepsLayout.setVisibility(View.VISIBLE);
                    for (String descStr : products) {
                        ServiceStepItemView view = new ServiceStepItemView(getContext());
                        view.set(descStr);
                        // Rows fill the width and wrap to their content height.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        view.setLayoutParams(params);
                        stepsLayout.addView(view);
                    }
                }
            }
        }

    }

}
