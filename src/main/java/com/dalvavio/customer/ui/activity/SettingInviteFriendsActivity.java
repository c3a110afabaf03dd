/*
 * Shows the invite-friends screen from its layout; the only control it wires is the back button,
 * which finishes the activity.
 */
package com.dalvavio.customer.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.dalvavio.customer.R;
import com.dalvavio.support.utils.LogUtil;

public class SettingInviteFriendsActivity extends BaseActivity {
    private static final String TAG = SettingInviteFriendsActivity.class.getSimpleName();
    private ImageButton settingInviteFriendsBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since findViewById looks up the back button in
        // it.
        setContentView(R.layout.activity_setting_invite_friends);
        LogUtil.verbose(TAG,"onCreate");
        initView();
    }

    private void initView() {
        settingInviteFriendsBack = (ImageButton) findViewById(R.id.ib_my_setting_invite_friends_back);

        // Tapping back closes this screen and returns to the activity that launched it.
        settingInviteFriendsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingInviteFriendsActivity.this.finish();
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
            // The action_settings item is swallowed by returning true with no action; any other
            // item falls through to BaseActivity's handling.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
