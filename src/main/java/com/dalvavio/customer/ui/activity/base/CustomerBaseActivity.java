/*
 * Supplies the customer app's defaults for screens built on MnjBaseActivity: empty initLayout,
 * initViews and initData hooks for subclasses to fill, the no-data icon, a theme-gray top bar, and
 * a click handler that only reports the click to VdsAgent.
 */
package com.dalvavio.customer.ui.activity.base;

import android.view.View;
import android.widget.FrameLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.support.ui.activity.MnjBaseActivity;

public class CustomerBaseActivity extends MnjBaseActivity {
    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.ic_no_data;
    }

    @Override
    protected void onTopBarAttached(FrameLayout topBarContainer) {
        super.onTopBarAttached(topBarContainer);
        topBarContainer.setBackgroundResource(R.color.theme_gray);
        // A recycle_view inside the top bar container, when present, gets the same gray.
        View content = topBarContainer.findViewById(R.id.recycle_view);
        if (content != null) {
            content.setBackgroundResource(R.color.theme_gray);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
    }
}
