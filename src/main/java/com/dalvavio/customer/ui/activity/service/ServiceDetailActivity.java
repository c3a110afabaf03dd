/*
 * Hosts the ServiceDetailFragment declared in its layout and handles the top bar's right action.
 * That action opens the share screen with the fragment's share info as JSON, sliding it in from
 * the bottom.
 */
package com.dalvavio.customer.ui.activity.service;

import android.os.Bundle;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.ui.activity.ShareInterfaceActivity;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;

import io.swagger.client.model.ShareInfo;
import io.swagger.client.model.ShopSummary;

public class ServiceDetailActivity extends CustomerBaseActivity {

	private ServiceDetailFragment detailFragment;
	public ShopSummary shopInfo;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_service_detail);
		// The fragment is looked up through the platform FragmentManager by the layout id
		// fragment1, so it must be declared in activity_service_detail.
		detailFragment = (ServiceDetailFragment) getFragmentManager().findFragmentById(R.id.fragment1);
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
		// This reads the detail already loaded by the fragment. When it has no share info, the
		// action does nothing.
		ShareInfo info = detailFragment.detail.getShareInfo();
		if (info != null) {
			Bundle bundle = new Bundle();
			bundle.putString("data", JsonUtil.toJson(info));
			IntentUtils.startActivity(activity, ShareInterfaceActivity.class, bundle);
			activity.overridePendingTransition(R.anim.push_bottom_in, 0);
		}
	}
}
