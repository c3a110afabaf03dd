/*
 * Shows service and shop details as two tabs: the top bar holds a TabLayout and the content holds
 * a ViewPager. Both are wired in initViews through a pager adapter subclass that hands the
 * launching intent's extras to each tab fragment as arguments. For a deep link, that Bundle also
 * carries the URI's id query parameter. initViews uses tabLayout, which is set in
 * onTopBarAttached, so the base class must attach the top bar before calling initViews. The
 * top-bar right button shares the current detail as JSON.
 */
package com.dalvavio.customer.ui.activity.service;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.ui.activity.ShareInterfaceActivity;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtils;
import com.dalvavio.support.utils.NumberUtils;

import io.swagger.client.model.ShareInfo;
import io.swagger.client.model.ShopInfo;

public class ServiceDetailsActivity extends CustomerBaseActivity {

	public ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private TabLayout tabLayout;
	public ShopInfo shopInfo;
	/**
	 * detail is never assigned in this class, so the share action does nothing while it stays
	 * null.
	 */
	public ShareInfo detail;

	@Override
	protected void onTopBarAttached(final FrameLayout topbarLayout) {
		View mTopBarView = View.inflate(activity, R.layout.fragment_beautician_detail_topbar, topbarLayout);
		tabLayout = (TabLayout) mTopBarView.findViewById(R.id.tab_layout);
	}

	@Override
	public void onClickTopBarRight() {
		super.onClickTopBarRight();
		if (detail != null) {
			Bundle bundle = new Bundle();
			// The share screen receives the detail serialized to JSON under "data".
			bundle.putString("data", JsonUtils.toJson(detail));
			IntentUtils.startActivity(activity, ShareInterfaceActivity.class, bundle);
			activity.overridePendingTransition(R.anim.push_bottom_in, 0);
		}
	}
	@Override
	public boolean hasCustomLayout() {
		return true;
	}

	@Override
	protected void onContentAttached(FrameLayout contentView) {
		// Clears whatever the base class placed in the content area so that only the custom layout
		// remains.
		contentView.removeAllViews();
		View.inflate(getContext(), R.layout.activity_beatician_detail, contentView);
	}

	@Override
	protected void initViews() {
		setTopBarRightImageRes(R.drawable.ic_share_press);
		viewPager = (ViewPager) findViewCompat(R.id.view_pager);
		FragmentManager fm = getFragmentManager();
		pagerAdapter = new ServiceDetailPagerAdapter(fm) {

			@Override
			public Fragment getItem(int position) {
				// super.getItem returns the cached fragment for the position, and arguments are
				// then set on it each time the pager asks.
				Fragment frg = super.getItem(position);
				Intent intent = getIntent();
				if (intent != null) {
					Bundle bundle = intent.getExtras();
					// An intent without extras still gets an empty Bundle, so a deep-link id can
					// be added to it.
					if (bundle == null) {
						bundle = new Bundle();
					}
					Uri uri = intent.getData();
					if (uri != null) {
						// The id query parameter, converted by NumberUtils.toInt, is stored as
						// "id" and replaces any extra of that name.
						bundle.putInt("id", NumberUtils.toInt(uri.getQueryParameter("id")));
					}
					// Both tabs receive the same extras, so the id reaches the detail fragment and
					// the shop fragment alike.
					frg.setArguments(bundle);
				}
				return frg;
			}
		};
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	protected String getPageName() {
		return "service_detail";
	}
}
