/*
 * Account-security settings screen whose only active controls are a back button, which finishes
 * the activity, and a change-password row, which starts SettingChangePwdActivity. onCreate
 * inflates the layout and calls initView, which looks up both views and attaches their click
 * listeners.
 */
package com.dalvavio.customer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.utils.LogUtil;

public class SettingAccountSecurityActivity extends BaseActivity {

    private static final String TAG = SettingAccountSecurityActivity.class.getSimpleName();

    private ImageButton accountSecurityBack;
    private LinearLayout changePwdLL;
    private TextView changePhoneNumberTV;
    private TextView bindingTV;
    private TextView phoneNumberTV;
    private String strUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_account_security);
        LogUtil.verbose(TAG,"onCreate");
        initView();
    }
    /**
     * Both views must exist in activity_setting_account_security, because the results of
     * findViewById are used with no null check.
     */
    private void initView() {
        accountSecurityBack = (ImageButton) findViewById(R.id.ib_setting_account_security_back);
        changePwdLL = (LinearLayout) findViewById(R.id.LL_my_setting_account_security_change_password);

        accountSecurityBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        changePwdLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SettingChangePwdActivity is started with no extras and this screen is not
                // finished, so Back returns here.
                Intent i=new Intent(SettingAccountSecurityActivity.this,SettingChangePwdActivity.class);
                startActivity(i);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The settings menu item is consumed without any action, and every other item is passed to
        // the base class.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
