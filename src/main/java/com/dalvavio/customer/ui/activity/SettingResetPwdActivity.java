/*
 * Completes a password reset for the phone number passed in by the launching Intent. The user
 * types the verification code and a new password, and the confirm handler checks both. resetPwd
 * then sends a User carrying the phone, code and password through a UserPresenter. The resend link
 * asks a SecurityPresenter to send a new code to the same phone. Results come back through the
 * IView methods, where a RESET_PWD code of 1 logs the user out, restarts the app and opens
 * LoginActivity.
 */
package com.dalvavio.customer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.SecurityPresenter;
import com.dalvavio.support.presenter.impl.UserPresenter;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.utils.LogUtil;

import io.swagger.client.model.User;

import java.util.regex.Pattern;

public class SettingResetPwdActivity extends BaseActivity implements IView {
    private static final String TAG = SettingResetPwdActivity.class.getSimpleName();

    /**
     * Six to sixteen word characters, anchored at both ends: "abc_123" (7 characters) passes,
     * while "abc12" (5) and "abc-123" (hyphen) fail.
     */
    public static final String REGEX_MOBILE = "^\\w{6,16}$";

    private ImageButton restPwdBack;
    private TextView resetPwdConfirm;
    private EditText resetPwdIdentifyingCode;
    private EditText restPwdNewPwd;
    private TextView resetPwdResend;

    private String strIdentifyingCode;
    /**
     * Taken from the launching Intent's extras. It is used as both the user name and the phone in
     * resetPwd, and as the target of getCaptchaByPhone.
     */
    private String strPhoneNum;
    private String strNewPwd;
    private String strUserName;

    private SecurityPresenter securityPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_reset_pwd);
        LogUtil.verbose(TAG, "onCreate");
        initView();
    }

    private void initView() {
        LogUtil.verbose(TAG, "initView");

        // The launching Intent must carry extras with a "userPhoneNum" entry; getExtras() returns
        // null when the Intent has no extras at all.
        strPhoneNum = getIntent().getExtras().getString("userPhoneNum");

        restPwdBack = (ImageButton) findViewById(R.id.ib_setting_reset_pwd_back);
        resetPwdConfirm = (TextView) findViewById(R.id.tv_setting_reset_pwd_confirm);
        resetPwdIdentifyingCode = (EditText) findViewById(R.id.et_setting_reset_pwd_identifying_code);
        restPwdNewPwd = (EditText) findViewById(R.id.et_setting_reset_pwd_new_pwd);
        resetPwdResend = (TextView) findViewById(R.id.tv_setting_reset_pwd_resend);

        restPwdBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingResetPwdActivity.this.finish();
            }
        });

        resetPwdConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                strIdentifyingCode = resetPwdIdentifyingCode.getText().toString();
                strNewPwd = restPwdNewPwd.getText().toString();

                // Branch order decides the message. A code plus a valid password sends the reset,
                // and a missing code is reported first. Otherwise the password has failed isPwd,
                // which also covers an empty password, since zero characters is below the minimum
                // of six.
                if ((!strIdentifyingCode.isEmpty() && !strNewPwd.isEmpty() && isPwd(strNewPwd))) {
                    resetPwd();
                } else if (strIdentifyingCode.isEmpty()) {
                    Toast.makeText(SettingResetPwdActivity.this, "请确认您的验证码", Toast.LENGTH_SHORT).show();
                } else if (!isPwd(strNewPwd)) {
                    Toast.makeText(SettingResetPwdActivity.this, "您的密码不符合规范", Toast.LENGTH_SHORT).show();
                }
            }
        });

        resetPwdResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCaptchaByPhone();
                LogUtil.verbose(TAG, "getCaptchaByPhone():发送验证码");
                // The toast appears as soon as the request is handed off, before the presenter
                // reports anything back.
                Toast.makeText(SettingResetPwdActivity.this, "重新发送验证码", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //匹配密码,长度在6-16之间，只能包含字母、数字和下划线。
    public static boolean isPwd(String strNewPwd) {
        LogUtil.verbose(TAG, "isPwd");
        // Pattern.matches compiles the expression on each call and requires the whole string to
        // match.
        return Pattern.matches(REGEX_MOBILE, strNewPwd);
    }


    private void resetPwd() {
        User data = new User();

        // The phone number doubles as the user name.
        data.setUsername(strPhoneNum);
        data.setPhone(strPhoneNum);
        data.setCaptcha(strIdentifyingCode);
        data.setPassword(strNewPwd);
        LogUtil.verbose(TAG, "setPassword");
        // Same fixed type value "3" that updatePwd in SettingChangePwdActivity sends.
        data.setType("3");

        UserPresenter userPresenter = new UserPresenter(this);
        userPresenter.resetPwd(data);

    }

    private void getCaptchaByPhone() {
        // Each resend tap creates a new SecurityPresenter bound to this activity and requests
        // another code for strPhoneNum.
        securityPresenter = new SecurityPresenter(this);
        securityPresenter.getCaptchaByPhone(strPhoneNum);
        LogUtil.verbose(TAG, "getCaptchaByPhone(): " + strPhoneNum);
    }
    /*********
     * base info
     **********/

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**********
     * interactive interface
     ************/
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errorMsg) {
        // Presenter errors are shown directly as a toast, while the loading methods above do
        // nothing in this activity.
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setResultData(String dataSetType, Object object) {
        LogUtil.verbose(TAG, "setResultData");
        // Results for any other request type are ignored.
        if (dataSetType.equalsIgnoreCase(Constants.REQUEST_TYPE.RESET_PWD.toString())) {
            String msg = (String) object;
            // The payload is a numeric string: "1" means success, "2" shows the failure toast, and
            // other values are ignored.
            switch (Integer.valueOf(msg)) {
                case 1:
                    Toast.makeText(this, "密码重置成功", Toast.LENGTH_SHORT).show();
                    LogUtil.verbose(TAG, "resetPwd()");
                    // 重新登录
                    MNJApplication.LogOut();
                    // LogOut and RestartApp run before LoginActivity is started, so after a
                    // successful reset the next screen shown is the login page.
                    MNJApplication.RestartApp();
                    Intent i = new Intent(this, LoginActivity.class);
                    startActivity(i);

                    break;
                case 2:
                    Toast.makeText(this, "密码重置失败,请验证码", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public Context getContext() {
        return null;
    }
}
