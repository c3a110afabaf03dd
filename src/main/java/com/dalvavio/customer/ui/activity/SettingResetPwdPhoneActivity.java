/*
 * Collects the phone number for a password reset, checks it against REGEX_MOBILE, and asks the
 * user to confirm it in a dialog. Confirming asks a SecurityPresenter to send a verification code
 * to that number and opens SettingResetPwdActivity with the number as an extra. The activity
 * implements IView so the presenter has a view to call back. The loading callbacks act only on
 * loadingDialog, and only when that dialog has been set.
 */
package com.dalvavio.customer.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.customer.R;
import com.dalvavio.support.presenter.impl.SecurityPresenter;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.utils.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingResetPwdPhoneActivity extends BaseActivity implements IView {
    /**
     * Accepts exactly 11 digits whose first two are 13, 15 or 18. For example, 13812345678
     * matches, but 17012345678, the 10-digit 1381234567, or any number with spaces or a leading +
     * fails.
     */
    public static final String REGEX_MOBILE = "^((13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
    private static final String TAG = SettingResetPwdPhoneActivity.class.getSimpleName();
    private ImageButton resetPwdPhoneBack;
    private TextView resetPwdPhoneNext;
    private EditText identifyingPhoneNum;
    private Dialog loadingDialog;
    private int userPhoneNum;
    private SecurityPresenter securityPresenter;
    /**
     * Holds the text read from the input when Next was tapped. getCaptchaByPhone and the intent
     * extra both read it, so it must be set before the dialog's confirm button runs.
     */
    private String strPhoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_reset_pwd_phone);
        LogUtil.verbose(TAG, "onCreate");
        initView();
    }

    private void initView() {
        resetPwdPhoneBack = (ImageButton) findViewById(R.id.ib_setting_reset_pwd_phone_back);
        resetPwdPhoneNext = (TextView) findViewById(R.id.tv_setting_reset_pwd_phone_next);
        identifyingPhoneNum = (EditText) findViewById(R.id.et_setting_reset_pwd_phone_num);

        //返回
        resetPwdPhoneBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //下一步
        resetPwdPhoneNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.verbose(TAG, "logOut()");
                strPhoneNum = identifyingPhoneNum.getText().toString();
                // Only a non-empty number that matches REGEX_MOBILE opens the confirmation dialog.
                // Anything else shows a toast asking the user to check the number, and the screen
                // stays open.
                if (!strPhoneNum.isEmpty() && (isMobile(strPhoneNum))) {
                    new AlertDialog.Builder(SettingResetPwdPhoneActivity.this)
                            .setCancelable(true)
                            .setIcon(R.mipmap.mnj_logo)
                            .setTitle("确认手机号")
                            .setMessage("我们将发送验证码到这个号码\n" + strPhoneNum)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 获取短信验证码
                                    getCaptchaByPhone();
                                    LogUtil.verbose(TAG, "getCaptchaByPhone();");
                                    // The toast and the navigation follow the presenter call
                                    // directly in the same click handler; nothing here waits for
                                    // or inspects the outcome of the request.
                                    Toast.makeText(SettingResetPwdPhoneActivity.this,"验证码已发送",Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(SettingResetPwdPhoneActivity.this, SettingResetPwdActivity.class);
                                    // The number is passed as a String extra under the key
                                    // userPhoneNum.
                                    intent.putExtra("userPhoneNum", strPhoneNum);
                                    startActivity(intent);
                                }
                            })
                            .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                } else {
                    Toast.makeText(SettingResetPwdPhoneActivity.this, "请确认您的手机号", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*
      验证手机格式
     */
    public static boolean isMobile(String strPhoneNum) {
        String strPhoneCelluar = REGEX_MOBILE;
        Pattern p = Pattern.compile(strPhoneCelluar);
        // matches() requires the whole input to fit the pattern, not just a prefix of it. The
        // pattern is compiled again on every call.
        Matcher m = p.matcher(strPhoneNum);
        return m.matches();
    }

    private void getCaptchaByPhone() {
        // Each confirmation creates a new presenter bound to this activity as its view, then asks
        // it to send a code to strPhoneNum.
        securityPresenter = new SecurityPresenter(this);
        securityPresenter.getCaptchaByPhone(strPhoneNum);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading() {
        // Shows the dialog only when one has been assigned and it is not already visible, so
        // repeated calls never stack it.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void setResultData(String dataSetType, Object object) {

    }

    @Override
    public Context getContext() {
        return null;
    }
}
