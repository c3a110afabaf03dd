/*
 * Builds the user settings screen and turns taps on its rows into actions. After the layout is
 * inflated, initView looks up the back button and three rows and attaches a click listener to
 * each. The account-security, feedback and about rows start other activities. The log-off row
 * first asks for confirmation. Only the positive button calls MNJApplication.LogOut and then
 * RestartApp, and then deletes a stored avatar image from external storage. The screen keeps no
 * state beyond its view references.
 */
package com.dalvavio.customer.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.support.ui.activity.AboutMnjActivity;
import com.dalvavio.support.utils.LogUtil;

import java.io.File;

/**
 * Settings screen activity. Its behaviour lives entirely in the click listeners that initView
 * installs.
 */
public class MySettingActivity extends BaseActivity {
    /*
     * debug tag
     * */
    private static final String TAG = MySettingActivity.class.getSimpleName();


    /*
     * UI variable
     * */
    private LinearLayout mySettingAccountSecurity;
    private LinearLayout mySettingPrivacy;
    private LinearLayout mySettingNotice;
    private LinearLayout mySettingInviteFriends;
    private LinearLayout mySettingLogOff;
    private LinearLayout mySettingOpinionFeedback;
    private LinearLayout mySettingAbout;

    private ImageButton mySettingBack;

    private TextView mySettingVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);

        LogUtil.verbose(TAG, "onCreate");

        // Runs after setContentView because findViewById searches the inflated layout. Called
        // earlier, each lookup would return null and the setOnClickListener calls would throw.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Binds the back button and the account-security, log-off, feedback and about rows. Each gets
     * an anonymous listener that either finishes this screen, opens another activity or shows the
     * log-off dialog.
     */
    private void initView() {
        LogUtil.verbose(TAG, "initView");
        mySettingBack = (ImageButton) findViewById(R.id.ib_my_setting_back);
        mySettingAccountSecurity = (LinearLayout) findViewById(R.id.LL_my_setting_account_and_security);
        mySettingLogOff = (LinearLayout) findViewById(R.id.LL_my_setting_log_off);
        mySettingOpinionFeedback = (LinearLayout) findViewById(R.id.LL_my_setting_opinion_feedback);
        mySettingAbout = (LinearLayout) findViewById(R.id.LL_my_setting_about);

        // Finishing pops this activity and returns to whatever screen started it.
        mySettingBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mySettingAccountSecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MySettingActivity.this, SettingAccountSecurityActivity.class);
                MySettingActivity.this.startActivity(i);
            }
        });


        mySettingLogOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.verbose(TAG, "logOut()");
                // Cancelable, so the back key dismisses the dialog without running either button
                // handler and the user stays logged in.
                new AlertDialog.Builder(MySettingActivity.this)
                        .setCancelable(true)
                        .setIcon(R.mipmap.mnj_logo)
                        .setTitle("提示")
                        .setMessage("您确定要注销当前用户吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // LogOut runs before RestartApp, and the avatar file is removed
                                // afterwards in the same handler.
                                MNJApplication.LogOut();
                                MNJApplication.RestartApp();

                                //清空头像
                                File file = new File(Environment.getExternalStorageDirectory() + "/Meiningjia/userIcon.png");
                                // Deletion is skipped when nothing exists at the path or when the
                                // path is a directory. The boolean result of delete is ignored.
                                if (file != null && file.exists() && !file.isDirectory()) {
                                    file.delete();
                                }

                            }
                        })
                        .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                            // Empty on purpose: AlertDialog buttons dismiss the dialog by
                            // themselves, so cancelling needs no code.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        });


        mySettingAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MySettingActivity.this, AboutMnjActivity.class);
                MySettingActivity.this.startActivity(i);

            }
        });
        
        mySettingOpinionFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MySettingActivity.this, SettingOpinionFeedbackActivity.class);
                MySettingActivity.this.startActivity(i);
            }
        });

    }


    /**
     * Asks the PackageManager for this app's own package with flags 0 and returns its versionName.
     * If the lookup throws NameNotFoundException, packInfo stays null and the method returns an
     * empty string.
     */
    private String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packInfo == null) {
            return "";
        } else {
            return packInfo.versionName;
        }

    }

    /**
     * The action_settings item is consumed by returning true and triggers nothing. Every other
     * item falls through to the superclass.
     */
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

}
