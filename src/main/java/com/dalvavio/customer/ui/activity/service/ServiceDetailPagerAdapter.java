/*
 * Supplies a two-page pager where position 0 gives a service detail fragment and position 1 a shop
 * detail fragment, each created on first request and then reused. destroyItem does nothing, so
 * pages are kept. getItemPosition reports POSITION_NONE for every object, so a data-set change
 * makes the pager treat each page as gone and ask for it again.
 */
package com.dalvavio.customer.ui.activity.service;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

import com.dalvavio.customer.ui.activity.beautician.ShopDetailFragment;
import com.dalvavio.support.ui.widget.MnjFragmentPagerAdapter;

public class ServiceDetailPagerAdapter extends MnjFragmentPagerAdapter {

	public final static int DETAIL_TAB = 0;
	public final static int SHOP_TAB = 1;
	private Fragment detailFragment;
	private Fragment shopFragment;

	public ServiceDetailPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		// Starts from detailFragment, so a position other than 0 or 1 returns the detail fragment,
		// or null if it was never created.
		Fragment frg = detailFragment;
		if (position == DETAIL_TAB) {
			if (detailFragment == null) {
				detailFragment = new ServiceDetailFragment();
			}
			frg = detailFragment;
		} else if (position == SHOP_TAB) {
			if (shopFragment == null) {
				shopFragment = new ShopDetailFragment();
			}
			frg = shopFragment;
		}
		return frg;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Any position other than 0, including out-of-range ones, gets the shop title.
		if (position == DETAIL_TAB) {
			return "详情";
		} else {
			return "门店";
		}
	}
}
