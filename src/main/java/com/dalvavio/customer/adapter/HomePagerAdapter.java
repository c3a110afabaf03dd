/*
 * Supplies the four home tab pages to a pager and caches each page in a public field. A page is
 * created on its first request and reused after that. The TAB_ constants map positions 0 to 3 onto
 * those pages. Returning POSITION_NONE marks every page as changed whenever the pager refreshes.
 * The empty destroyItem does nothing when the pager drops a page.
 */
package com.dalvavio.customer.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

import com.dalvavio.customer.ui.activity.beautician.MainBeauticianFragment;
import com.dalvavio.customer.ui.fragment.CustomerMessageGroupsFragment;
import com.dalvavio.customer.ui.fragment.DiscoverFragment;
import com.dalvavio.customer.ui.fragment.DiscoverMainFragment;
import com.dalvavio.customer.ui.fragment.MineFragment;
import com.dalvavio.support.ui.widget.MnjFragmentPagerAdapter;

public class HomePagerAdapter extends MnjFragmentPagerAdapter {

    public static final int TAB_DISCOVER  = 0;
    public static final int TAB_BEAUTICIAN = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_MINE = 3;

    /**
     * Only getDiscoverFragment creates this field; getItem never does, and the Discover tab uses
     * discoverMainFragment instead.
     */
    public Fragment discoverFragment;
    public DiscoverMainFragment discoverMainFragment;
    public Fragment beauticianFragment;
    public Fragment messageFragment;
    public Fragment mineFragment;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 3 fall through to whatever mineFragment currently holds, which is
        // null if the Mine tab was never built.
        Fragment fragment = mineFragment;
        if (position == TAB_DISCOVER){
            if (discoverMainFragment == null ){
                discoverMainFragment = new DiscoverMainFragment();
            }
            fragment = discoverMainFragment;
        }else if (position == TAB_BEAUTICIAN){
            if (beauticianFragment == null){
                beauticianFragment = new MainBeauticianFragment();
            }
            fragment = beauticianFragment;
        }else if (position == TAB_MESSAGE){
            if (messageFragment == null){
                messageFragment = new CustomerMessageGroupsFragment();
            }
            fragment = messageFragment;
        }else if (position == TAB_MINE){
            if (mineFragment == null){
                mineFragment = new MineFragment();
            }
            fragment = mineFragment;
        }
        return fragment;
    }


    @Override
    public int getCount() {
        // Must equal the number of positions that getItem handles.
        return 4;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    public Fragment getDiscoverFragment() {
        if (discoverFragment == null){
            discoverFragment = new DiscoverFragment();
        }
        return discoverFragment;
    }
}
