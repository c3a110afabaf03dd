/*
 * Supplies a three-page view pager with a service list, a beautician list and shop information,
 * keeping one fragment per tab in fields. getItem hands back a tab's stored fragment while it is
 * still added to its manager and builds a new one otherwise. getItemPosition returns
 * POSITION_NONE, so on a data change the pager treats every page as changed and asks getItem
 * again.
 */
package com.dalvavio.customer.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

import com.dalvavio.customer.ui.fragment.ShopAllBeauticianFragment;
import com.dalvavio.customer.ui.fragment.ShopAllServiceFragment;
import com.dalvavio.customer.ui.fragment.ShopInformationFragment;
import com.dalvavio.support.ui.widget.MnjFragmentPagerAdapter;

public class ShopDetailChildFragmentPagerAdapter extends MnjFragmentPagerAdapter {

	private static final int TAB_SERVICE = 0;
	private static final int TAB_BEAUTICIAN = 1;
	private static final int TAB_INFORMATION = 2;
	private Fragment serviceFragment;
	private Fragment beauticianFragment;
	private Fragment informationFragment;

	protected ShopDetailChildFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int arg0) {
		Fragment ret = null;
		if (arg0 == TAB_SERVICE) {
			// A fragment that is null or no longer added is replaced, so the tab gets a fresh
			// instance instead of one its manager does not hold.
			if (serviceFragment == null || !serviceFragment.isAdded()) {
				serviceFragment = new ShopAllServiceFragment();
			}
			ret = serviceFragment;
		} else if (arg0 == TAB_BEAUTICIAN) {
			if (beauticianFragment == null || !beauticianFragment.isAdded()) {
				beauticianFragment = new ShopAllBeauticianFragment();
			}
			ret = beauticianFragment;
		}else if (arg0 == TAB_INFORMATION) {
			if (informationFragment == null || !informationFragment.isAdded()) {
				informationFragment = new ShopInformationFragment();
			}
			ret = informationFragment;
		} else {
			// Positions outside 0 to 2 reuse the service fragment field, which stays null until
			// position 0 has been requested.
			ret = serviceFragment;
		}
		return ret;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Every position other than the information and service tabs, including 1, gets the
		// beautician title.
		return position == TAB_INFORMATION ? "门店信息" : position == TAB_SERVICE? "全部服务" : "美容师";
	}

}
