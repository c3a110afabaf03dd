/*
 * Base class for the app's activities. It locks portrait orientation, registers each activity with
 * AppManager on create and passes it to finishActivity on destroy. It reports page and session
 * events to MobclickAgent on resume and pause. onCreate replaces the window's content frame with a
 * PercentRelativeLayout. All three setContentView overloads and initToolbar then add into that
 * layout, so subclasses must call super.onCreate before setting their content.
 */
package com.dalvavio.customer.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dalvavio.customer.R;
import com.dalvavio.customer.manager.UserValidationManager;
import com.dalvavio.support.manager.AppManager;
import com.dalvavio.support.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    private Toolbar toolbar;
    private PercentRelativeLayout percentRelativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.verbose(TAG, "onCreate");
        // Orientation is only requested when the activity is not already set to portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        AppManager.getInstance().addActivity(this);
        LogUtil.verbose(TAG, "current Activity: " + this.getClass().getSimpleName());
        initRootView();
    }

    /**
     * Subclasses that return true skip the per-page start and end events. The MobclickAgent
     * onResume and onPause session calls are still made for every activity.
     */
    protected boolean isFragmentActivity() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.verbose(TAG, "onResume: " + this.getClass().getSimpleName());
        /**
         * 友盟统计
         */
        if (!isFragmentActivity()) {
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        /**
         * 友盟统计
         */
        if (!isFragmentActivity()) {
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        }
        MobclickAgent.onPause(this);
    }

    protected void checkIsValid() {
        UserValidationManager.checkIsValid(this);
    }

    private void initRootView() {
        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
        // The content frame is emptied first so the percent layout becomes its only child and the
        // root for all later content.
        rootView.removeAllViews();
        percentRelativeLayout = new PercentRelativeLayout(this);
        rootView.addView(percentRelativeLayout);
    }


    protected void initToolbar(int toolbarResID) {
        // With attachToRoot true, inflate returns the percent layout itself. The toolbar is
        // therefore searched for across all content added so far, by the id toolbar_common.
        View view = LayoutInflater.from(this).inflate(toolbarResID, percentRelativeLayout, true);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar_common);
        // Title is blanked before the toolbar becomes the support action bar.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void setContentView(int layoutResId) {
        // Content is added into the percent layout rather than replacing it, so calling
        // setContentView twice stacks both layouts.
        LayoutInflater.from(this).inflate(layoutResId, percentRelativeLayout, true);
    }

    @Override
    public void setContentView(View view) {
        percentRelativeLayout.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        percentRelativeLayout.addView(view, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.verbose(TAG, "finishing Activity: " + this.getClass().getSimpleName());
        // Pairs with the addActivity call in onCreate, handing this activity back to AppManager as
        // it is destroyed.
        AppManager.getInstance().finishActivity(this);
    }

    /**
     * @param menu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_base, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The action_settings item from menu_base is consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
