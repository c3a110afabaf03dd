/*
 * Shows one shop's detail through a fragment in activity_shop_detail and puts a share icon on the
 * top bar. Tapping the icon reads the share info from the fragment's shopDetail and, when there is
 * some, opens ShareInterfaceActivity with it as JSON under "data", sliding in from the bottom.
 */
package com.dalvavio.customer.store;

import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.customer.ui.activity.beautician.ShopDetailFragment;
import com.dalvavio.support.ui.activity.ShareInterfaceActivity;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;

import io.swagger.client.model.ShareInfo;

public class ShopDetailActivity extends CustomerBaseActivity {
    private ShopDetailFragment detailFragment;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_shop_detail);
        setTopBarRightImageRes(R.drawable.ic_share_press);
        // The fragment is found only after setContentView has inflated the layout that holds it.
        detailFragment = (ShopDetailFragment) getFragmentManager().findFragmentById(R.id.fragment1);
    }

    @Override
    protected String getPageName() {
        return "shop_detail";
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Only hands the click to VdsAgent; this screen has no click targets of its own.
        VdsAgent.onClick(this, v);
    }

    @Override
    public boolean hasCustomLayout() {
        return false;
    }

    @Override
    public void onClickTopBarRight() {
        super.onClickTopBarRight();
        ShareInfo shareInfo = detailFragment.shopDetail.getShareInfo();
        // Nothing opens when the shop has no share info.
        if (shareInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putString("data", JsonUtil.toJson(shareInfo));
            IntentUtils.startActivity(activity, ShareInterfaceActivity.class, bundle);
            activity.overridePendingTransition(R.anim.push_bottom_in, 0);
        }
    }
}
