/*
 * Shows the fragment_my_beautician layout: initLayout sets it as the content view, and initViews
 * puts the my_beautician string in the top bar.
 */
package com.dalvavio.customer.ui.mine;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;

/**
 * 我的美容师
 *
 */

public class MyBeauticianActivity extends CustomerBaseActivity {

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_my_beautician);
    }

    @Override
    protected void initViews() {
        setTopBarCenterTextRes(R.string.my_beautician);
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }
}
