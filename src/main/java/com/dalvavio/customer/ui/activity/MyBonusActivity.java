/*
 * Shows the customer's available and past bonuses on two swipeable pages, with a cursor image
 * under the two tab labels that slides to the selected page. onCreate inflates the two page views,
 * places the cursor, attaches the pager and its page listener, then calls initView, which wires
 * the back button and tab clicks and requests both bonus lists from one presenter type. Results
 * come back through setResultData, tagged by a type string. The first result of each type builds
 * its RecyclerView; later results refresh that list's adapter. The tab labels and page swipes both
 * go through the ViewPager, so the cursor animation runs in one place.
 */
package com.dalvavio.customer.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.adapter.IOnRecyclerViewListener;
import com.dalvavio.customer.ui.adapter.MyBonusListAdapter;
import com.dalvavio.customer.ui.adapter.MyBonusViewPagerAdapter;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.CustomerPresenter;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.utils.LogUtil;

import io.swagger.client.model.Bonus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠抵现Activity
 */
public class MyBonusActivity extends BaseActivity implements IView, IOnRecyclerViewListener {

    private static final String TAG = MyBonusActivity.class.getSimpleName();

    // presenters
    private CustomerPresenter customerPresenter;                                    //客户服务

    // views
    private ImageButton myBonusBack;                                                // 返回键
    private ViewPager viewPager;                                                    // viewPager Layout

    private ImageView imageView;                                                    //动画图片
    private TextView bonusTag1, bonusTag2;                                          // 状态栏（ex：交易完成）
    /**
     * Gap between the left edge of each half-screen tab and the cursor, set in initCursor so that
     * the cursor is centred under its tab label.
     */
    private int offSet;                                                             // 动画图片偏移量
    /**
     * Index of the page the cursor sits on. onPageSelected reads it to choose where the slide
     * starts, then overwrites it.
     */
    private int currentItem;                                                        // 当前页卡编号
    private int bmWidth;
    private Animation animation;                                                    // 动画
    private Bitmap cursor;                                                          // 动画图片
    /**
     * Moves the cursor image right by offSet before any page change, so that it starts centred
     * under the first tab.
     */
    private Matrix matrix = new Matrix();
    /**
     * Page views in page order. A page's index here is the number that the tab clicks and
     * onPageSelected use.
     */
    private List<View> lists = new ArrayList<>();
    private RecyclerView recyclerView1, recyclerView2;                              // 列表
    private MyBonusListAdapter myBonusListAdapter1, myBonusListAdapter2;            // 列表适配器

    // others
    @SuppressWarnings("FieldCanBeLocal")
    private View myBonusActivityView;                                               // my bonus 页面
    private MyBonusViewPagerAdapter viewPagerAdapter;                               // viewPager 适配器
    private Dialog loadingDialog;                                                   // 加载对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bonus);

        LogUtil.verbose(TAG, "onCreate");

        LogUtil.verbose(TAG, "initViewPager");
        // The cursor view must be found before initCursor, which sets its image matrix.
        imageView = (ImageView) findViewById(R.id.iv_my_bonus_cursor);
        // Inflated without a parent view. The pager adapter receives these views through the list.
        lists.add(getLayoutInflater().inflate(R.layout.my_bonus_viewpager, null));
        lists.add(getLayoutInflater().inflate(R.layout.my_bonus_viewpager2, null));
        initCursor();
        viewPagerAdapter = new MyBonusViewPagerAdapter(lists);

        viewPager = (ViewPager) findViewById(R.id.vp_my_bonus_viewpager);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //arg0要切换到的页卡的ID-0-1
            @Override
            public void onPageSelected(int arg0) {
                // TranslateAnimation offsets are measured from the cursor's laid-out position, not
                // from where the last animation left it. So "from" and "to" are absolute distances
                // from the first tab. One page step is offSet * 2 + bmWidth. With offSet 170 and
                // bmWidth 200 that is 540, half of a 1080-pixel screen.
                switch (arg0) {
                    case 0:
                        if (currentItem == 1) {
                            animation = new TranslateAnimation(offSet * 2 + bmWidth, 0, 0, 0);
                        } else if (currentItem == 2) {
                            animation = new TranslateAnimation(offSet * 4 + bmWidth * 2, 0, 0, 0);
                        }
                        break;
                    case 1:
                        if (currentItem == 0) {
                            // Moves from the first tab to the second, from 0 to offSet * 2 +
                            // bmWidth. With the numbers above, the cursor's left edge goes from
                            // 170 to 710, which is 170 pixels into the right half.
                            animation = new TranslateAnimation(0, offSet * 2 + bmWidth, 0, 0);
                        } else if (currentItem == 2) {
                            animation = new TranslateAnimation(offSet * 4 + bmWidth * 2, offSet * 2 + bmWidth, 0, 0);
                        }
                        break;
                }

                // Updated only after the animation is built, because the start offset depends on
                // the page being left.
                currentItem = arg0;
                animation.setDuration(500);
                // Keeps the cursor at its end position after the animation. Without it, the image
                // would jump back under the first tab once the 500 ms slide ends.
                animation.setFillAfter(true);
                imageView.startAnimation(animation);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });

        // Runs after the pager is set up, because the tab click listeners created in initView call
        // viewPager.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initCursor() {
        // Worked example: with widthPixels 1080 and a 200-pixel cursor bitmap, offSet = (1080 -
        // 400) / 4 = 170. The two tabs then have 170 pixels on each side of their cursor. Integer
        // division drops any remainder.
        cursor = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzhong_tiao);
        bmWidth = cursor.getWidth();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        offSet = (dm.widthPixels - bmWidth * 2) / 4;
        matrix.setTranslate(offSet, 0);
        imageView.setImageMatrix(matrix);
        currentItem = 0;
    }

    private void initView() {
        LogUtil.verbose(TAG, "initView");

        // Created here so that showLoading and hideLoading, which check for null, have a dialog to
        // act on once the requests below start.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("正在加载...");

        // 返回键
        myBonusBack = (ImageButton) findViewById(R.id.ib_my_bonus_back);
        // 状态栏
        bonusTag1 = (TextView) findViewById(R.id.tv_my_bonus_tag1);
        bonusTag2 = (TextView) findViewById(R.id.tv_my_bonus_tag2);
        // 返回键监听器
        myBonusBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 状态栏监听器
        bonusTag1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the page through the pager fires onPageSelected, so a tap slides the
                // cursor in the same way a swipe does.
                viewPager.setCurrentItem(0);
            }
        });
        bonusTag2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        // 获取可用的赠送券、优惠券、代金券
        customerPresenter = new CustomerPresenter(this);
        // Requests the available list. The result arrives in setResultData tagged
        // BONUS_BY_AVAILABLE.
        customerPresenter.getAvailableBonusList(MNJApplication.getToken().getId(), null, 10, 0);
        LogUtil.verbose(TAG, "customerPresenter.getAvailableBonusList");
        // 获取历史的赠送券、优惠券、代金券
        customerPresenter = new CustomerPresenter(this);
        // Requests the history list. Nothing here depends on which of the two results arrives
        // first, because setResultData tells them apart by type.
        customerPresenter.getHistoryBonusList(MNJApplication.getToken().getId(), 10, 0);
        LogUtil.verbose(TAG, "customerPresenter.getHistoryBonusList");
    }

    private void initRecyclerView1(List<Bonus> bonusList) {
        LogUtil.verbose(TAG, "initRecyclerView1");

        // Called only for the first available-list result, since setResultData treats a null
        // recyclerView1 as "not built yet".
        recyclerView1 = (RecyclerView) findViewById(R.id.lv_my_bonus_available_list);

        recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the type constant along with the list, so the same adapter class can
        // render either kind of bonus.
        myBonusListAdapter1 = new MyBonusListAdapter(R.layout.bonus_recyclerviewitem, bonusList,
                Constants.BONUS_TYPE.BONUS_BY_AVAILABLE);
        recyclerView1.setAdapter(myBonusListAdapter1);

        LogUtil.verbose(TAG, "RecyclerView1.setAdapter");
    }

    private void initRecyclerView2(List<Bonus> bonusList) {
        LogUtil.verbose(TAG, "initRecyclerView2");

        recyclerView2 = (RecyclerView) findViewById(R.id.lv_my_bonus_history_list);

        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        myBonusListAdapter2 = new MyBonusListAdapter(R.layout.bonus_recyclerviewitem, bonusList,
                Constants.BONUS_TYPE.BONUS_BY_HISTORY);
        recyclerView2.setAdapter(myBonusListAdapter2);

        LogUtil.verbose(TAG, "RecyclerView2.setAdapter");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRecyclerViewItemClick(View v, int position) {
        LogUtil.verbose(TAG, "onRecyclerViewItemClick:" + position);
    }

    @Override
    public void onRecyclerViewItemLongClick(View v, int position) {
        LogUtil.verbose(TAG, "onRecyclerViewItemLongClick:" + position);
    }

    @Override
    public void showLoading() {
        // Shows the dialog only if it exists and is not already up, so repeated calls from the two
        // requests do not stack.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Hides the dialog only when it is showing. An extra call after the first request
            // finishes does nothing.
            loadingDialog.cancel();
        }
    }

    @Override
    public void showError(String errorMsg) {
    }

    @Override
    public void setResultData(String dataSetType, Object object) {
        /**
         * the var -> object refers to the response list via API presenter
         */
        LogUtil.verbose(TAG, "setResultData: object: " + object);
        // A null result is ignored, so the lists keep whatever they last showed. Otherwise the
        // type string is compared, ignoring case, with the BONUS_TYPE constants to pick the
        // available or history list. The object is cast to a list of Bonus.
        if (object != null) {
            // For each list, the first result builds the RecyclerView and its adapter. Later
            // results replace the adapter's data through updateDataSet.
            LogUtil.verbose(TAG, "setResultData: object != null");
            // 判断数据类型
            if (dataSetType.equalsIgnoreCase(Constants.BONUS_TYPE.BONUS_BY_AVAILABLE.toString())) {
                // 如果是可用的
                if (recyclerView1 == null) {
                    // 初始化组件
                    initRecyclerView1((List<Bonus>) object);
                    LogUtil.verbose(TAG, "setResultData:initRecyclerView1");
                } else {
                    // 更新数据
                    myBonusListAdapter1.updateDataSet((List<Bonus>) object);
                    LogUtil.verbose(TAG, "setResultData:updateDataSet1");
                }
            } else if (dataSetType.equalsIgnoreCase(Constants.BONUS_TYPE.BONUS_BY_HISTORY.toString())) {
                // 如果是历史的
                if (recyclerView2 == null) {
                    // 初始化组件
                    initRecyclerView2((List<Bonus>) object);
                    LogUtil.verbose(TAG, "setResultData:initRecyclerView1");
                } else {
                    // 更新数据
                    myBonusListAdapter2.updateDataSet((List<Bonus>) object);
                    LogUtil.verbose(TAG, "setResultData:updateDataSet1");
                }
            }
        }
    }

    @Override
    public Context getContext() {
        return null;
    }
}
