/*
 * Shows a full-screen pager of four guide images and then opens HomeActivity. Opening it stores
 * the app version name under "first_run". From the last page there are two ways out: a left swipe
 * reported by GuideViewPager while currentPage is the last index, or a tap on the last image,
 * whose click listener is set from onPageScrolled. onPageSelected keeps currentPage in step with
 * the pager.
 */
package com.dalvavio.customer.ui.login;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.activity.HomeActivity;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.customer.ui.adapter.ViewPagerAdapter;
import com.dalvavio.customer.ui.widget.GuideViewPager;
import com.dalvavio.support.utils.SharedPreferenceUtil;
import com.dalvavio.support.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerGuideActivity extends CustomerBaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * The order of these drawables is the page order, and the array length fixes the last index,
     * which is 3 here.
     */
    private static final int[] guideImages = new int[]{
            R.drawable.guide1_bg,
            R.drawable.guide2_bg,
            R.drawable.guide3_bg,
            R.drawable.guide4_bg
    };

    private GuideViewPager viewPager;

    private int currentPage;
    private List<View> pageViews;
    private ViewPagerAdapter pagerAdapter;


    @Override
    protected void overridePendingExit() {
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    protected void initData() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_customer_guide);
        SharedPreferenceUtil.setPrefString("first_run", MNJApplication.getVersionName());
    }

    @Override
    protected void initView() {
        viewPager = findViewCompat(R.id.guide_viewpager);
        viewPager.listener = new GuideViewPager.OnSwipeLeftListener() {

            @Override
            public void onSwipeLeft() {
                // Acts only on the last page. With four images, a left swipe while currentPage is
                // 3 opens home; swipes on pages 0 to 2 are left to the pager.
                if (currentPage == guideImages.length - 1) {
                    IntentUtils.startActivity(activity, HomeActivity.class);
                    CustomerGuideActivity.this.finish();
                }
            }
        };
        pageViews = new ArrayList<View>();

        ImageView imageView;
        // One LayoutParams object, filling the parent both ways, is shared by every page image.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int iResId = 0; iResId < guideImages.length; iResId++) {
            imageView = new ImageView(this);
            imageView.setLayoutParams(mParams);
            imageView.setBackgroundResource(guideImages[iResId]);
            pageViews.add(imageView);
        }
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Indexes outside 0 to 3 are ignored rather than passed to the pager.
     */
    private void goToPage(int selectIndex) {
        if (selectIndex >= 0 && selectIndex < guideImages.length) {
            viewPager.setCurrentItem(selectIndex);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        int page = arg0;
        // 滚到最后一个页面时设置点击事件
        if (page == guideImages.length - 1) {
            pageViews.get(page).setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    IntentUtils.startActivity(activity, HomeActivity.class);
                    CustomerGuideActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void onPageSelected(int currIndex) {
        // The swipe listener reads this to decide whether the last page is showing.
        currentPage = currIndex;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Expects the clicked view to carry its target page index as an Integer tag.
        int nid = (Integer) v.getTag();
        goToPage(nid);
    }
}
