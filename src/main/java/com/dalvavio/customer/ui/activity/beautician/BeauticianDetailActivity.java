/*
 * Hosts the beautician detail screen: its layout embeds BeauticianDetailFragment, which initLayout
 * looks up by id, while the other hooks stay empty and clicks only go to VdsAgent. The reported
 * page name is "shop_detail" and hasCustomLayout returns false.
 */
package com.dalvavio.customer.ui.activity.beautician;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;

import io.swagger.client.model.ShopSummary;

/**
 * 美容师详情
 */
public class BeauticianDetailActivity extends CustomerBaseActivity {


    public ShopSummary detail;
    private BeauticianDetailFragment detailFragment;

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_new_beautician_detail);
        // getFragmentManager is the framework manager, so the cast needs the fragment declared in
        // the layout under this id.
        detailFragment = (BeauticianDetailFragment) getFragmentManager().findFragmentById(R.id.fragment_beautician_detail);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getPageName() {
        return "shop_detail";
    }


    @Override
    public boolean hasCustomLayout() {
        return false;
    }

    @Override
    public void onClickTopBarRight() {
        super.onClickTopBarRight();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }
}
