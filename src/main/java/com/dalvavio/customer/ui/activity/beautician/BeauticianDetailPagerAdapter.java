/*
 * Serves the three tabs of the beautician page: detail, comments and shop. Each fragment is
 * created on first request and the same instance is returned afterwards. Titles come from literal
 * positions 0 to 2, while getItem compares against the static tab indexes.
 */
package com.dalvavio.customer.ui.activity.beautician;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

import com.dalvavio.support.ui.widget.MnjFragmentPagerAdapter;

public class BeauticianDetailPagerAdapter extends MnjFragmentPagerAdapter {
    private Fragment detailFragment;
    private Fragment commentsFragment;
    private Fragment shopFragment;
    /**
     * The indexes are static and not final; getPageTitle uses the literals 0, 1 and 2, so changing
     * one without the other mismatches titles and pages.
     */
    public static int detailTab = 0;
    public static int commentsTab = 1;
    public static int shopTab = 2;

    public BeauticianDetailPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed whenever notifyDataSetChanged
        // is called.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (position == detailTab) {
            if (detailFragment == null) {
                detailFragment = new BeauticianDetailFragment();
            }
            fragment = detailFragment;

        } else if (position == commentsTab) {
            if (commentsFragment == null) {
                commentsFragment = new BeauticianCommentsFragment();
            }
            fragment = commentsFragment;

        } else if (position == shopTab) {
            if (shopFragment == null) {
                shopFragment = new ShopDetailFragment();
            }
            fragment = shopFragment;

        } else {
            // A position outside the three tabs returns detailFragment, which is still null until
            // position 0 has been requested.
            fragment = detailFragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "详情";
        } else if (position == 1) {
            return "评价";
        } else {
            return "门店";
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are kept; nothing is destroyed here.
    }
}
