package com.dalvavio.customer.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.dalvavio.customer.R;
import com.dalvavio.customer.adapter.HomePagerAdapter;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.customer.ui.widget.discover.HomeViewPager;

/**
 * 首页: the four tabs (discover, beauticians, messages, mine) in a pager. Started again with a
 * "class_name" extra (from pay and order screens), it opens that screen with the same extras.
 */
public class HomeActivity extends CustomerBaseActivity {

    private HomeViewPager viewPager;
    private HomePagerAdapter pagerAdapter;
    private View mask;
    private View[] tabs;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_home);
    }

    @Override
    protected void initViews() {
        mask = findViewCompat(R.id.home_mask);
        viewPager = findViewCompat(R.id.home_pager);
        viewPager.listener = this;
        // The tabs are platform fragments; DiscoverMainFragment adds its children to this manager too.
        pagerAdapter = new HomePagerAdapter(getFragmentManager());
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        viewPager.setAdapter(pagerAdapter);
        tabs = new View[]{findViewCompat(R.id.tab_discover), findViewCompat(R.id.tab_beautician),
                findViewCompat(R.id.tab_message), findViewCompat(R.id.tab_mine)};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(HomePagerAdapter.TAB_DISCOVER);
    }

    @Override
    protected void initData() {
        // The tabs show what is near: the location service starts once the permission is granted.
        requestLocationPermission();
        openClassName(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openClassName(intent);
    }

    /**
     * Opens the screen named by "class_name", handing on all the extras.
     */
    private void openClassName(Intent intent) {
        String className = intent.getStringExtra("class_name");
        if (TextUtils.isEmpty(className)) {
            return;
        }
        try {
            Intent target = new Intent(activity, Class.forName(className));
            target.putExtras(intent);
            startActivity(target);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        for (int i = 0; i < tabs.length; i++) {
            if (view == tabs[i]) {
                // Tapping the discover tab again switches between its two discover pages.
                if (i == HomePagerAdapter.TAB_DISCOVER && viewPager.getCurrentItem() == i
                        && pagerAdapter.discoverMainFragment != null) {
                    pagerAdapter.discoverMainFragment.refreshIfEnabled();
                }
                viewPager.setCurrentItem(i, false);
            }
        }
    }

    @Override
    public void onEvent(String event, Object data) {
        // A guide popup of a tab dims the screen while it shows.
        if ("MASK".equals(event)) {
            mask.setVisibility((Integer) data);
        }
    }

    @Override
    protected boolean isDoubleBackExit() {
        return true;
    }

    @Override
    protected String getPageName() {
        return "home_page";
    }
}
