/*
 * Shows the privacy terms screen from its layout; the only control it wires is the back button,
 * which finishes the activity.
 */
package com.dalvavio.customer.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.dalvavio.customer.R;
import com.dalvavio.support.utils.LogUtil;

/***
 *  隐私条例
 ***/
public class SettingPrivacyActivity extends BaseActivity{
    private static final String TAG = SettingPrivacyActivity.class.getSimpleName();
    private ImageButton mySettingPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView so that the back button lookup finds its view.
        setContentView(R.layout.activity_setting_privacy);
        LogUtil.verbose(TAG,"onCreate");
        initView();
    }

    private void initView() {
        mySettingPrivacy = (ImageButton) findViewById(R.id.ib_setting_privacy_back);

        // Back closes this screen and returns to the caller.
        mySettingPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SettingPrivacyActivity.this.finish();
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
            // action_settings is consumed without action; other items reach BaseActivity.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
