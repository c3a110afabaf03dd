/*
 * Shows the notice settings screen from its layout; the only control it wires is a back button
 * that finishes the activity.
 */
package com.dalvavio.customer.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.dalvavio.customer.R;
import com.dalvavio.support.utils.LogUtil;

public class SettingNoticeActivity extends BaseActivity{
    private static final String TAG = SettingNoticeActivity.class.getSimpleName();

    private ImageButton settingNoticeBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView, because the back button is looked up in this
        // layout.
        setContentView(R.layout.activity_setting_notice);
        LogUtil.verbose(TAG,"onCreate");
        initView();
    }

    private void initView() {
        settingNoticeBack = (ImageButton) findViewById(R.id.ib_setting_notice_back);

        // Back closes this screen, returning to the activity beneath it.
        settingNoticeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingNoticeActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // action_settings is consumed with no action; other items reach BaseActivity's
            // handling.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
