/*
 * Resets a forgotten password using a phone number, a code sent to that phone and a new password.
 * requestCaptcha checks the phone and asks AccountPresenter for the code. Submit removes the
 * stored "password" preference, validates the three fields in checkInput and sends them to
 * UserPresenter.resetPwd. In setResultData, a result of 1 wipes the "Mnj" preferences, logs out,
 * restarts the app and opens LoginActivity, while 2 shows a failure toast. Text watchers show each
 * clear button while its field has text, and recolor the submit button.
 */
package com.dalvavio.customer.ui.login;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseCommonUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.AccountPresenter;
import com.dalvavio.support.presenter.impl.UserPresenter;
import com.dalvavio.support.utils.SharedPreferenceUtil;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.CaptchaCountdown;
import com.dalvavio.support.utils.IntentUtils;

import io.swagger.client.model.User;

public class ForgetPwdActivity extends CustomerBaseActivity {

    /**
     * 手机号码输入框
     */
    private EditText phoneInput;

    /**
     * 验证码输入框
     */
    private EditText confirmInput;

    /**
     * 新密码输入框
     */
    private EditText passwordInput;

    /**
     * 获取验证码按钮
     */
    private Button captchaButton;

    /**
     * 提交按钮
     */
    private Button submitButton;

    /**
     * 手机号码清除按钮
     */
    private ImageView clearPhoneButton;

    /**
     * 验证码清除按钮
     */
    private ImageView clearConfirmButton;

    /**
     * 密码清除按钮
     */
    private ImageView clearPasswordButton;

    /**
     * 密码可视/隐藏切换按钮
     */
    private ImageView passwordSwitch;

    /**
     * 请求验证码逻辑类
     */
    private AccountPresenter presenter;

    /**
     * 重置密码逻辑类
     */
    private UserPresenter resetPresenter;

    /**
     * These three are set by checkInput, and phoneNumber also by requestCaptcha; resetPassword
     * reads them.
     */
    private String phoneNumber;

    private String password;

    private String confirmCode;


    /**
     * Starts false, matching the masked input. Each tap on the switch flips it together with the
     * input type and the icon.
     */
    private boolean passwordVisible = false;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_forget_pwd);
        presenter = new AccountPresenter(this);
        resetPresenter = new UserPresenter(this);
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    protected void initView() {
        setTopBarCenterTextRes(R.string.forget_pwd);

        phoneInput = findViewCompat(R.id.bind_phone_num);
        confirmInput = findViewCompat(R.id.et_confirm_num);
        clearPhoneButton = findViewCompat(R.id.clear_phone);
        clearConfirmButton = findViewCompat(R.id.clear_confirm_num);
        clearPasswordButton = findViewCompat(R.id.clear_password);
        passwordSwitch = findViewCompat(R.id.password_switch);
        passwordInput = findViewCompat(R.id.et_captcha);
        captchaButton = (Button) findViewById(R.id.register_btn_getCaptcha);
        submitButton = (Button) findViewById(R.id.submit);
        captchaButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        topBarLeftImage.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        clearConfirmButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        passwordSwitch.setOnClickListener(this);
        // Returning false leaves the editor action to its default handling.
        confirmInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the button's space, so the row does not shift
                // as text appears or disappears.
                if (s.length() > 0) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearConfirmButton.setVisibility(View.VISIBLE);
                } else {
                    clearConfirmButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only password edits recolor submit. It turns yellow when the password becomes
                // non-empty while phone and code already have text, and gray when the password is
                // emptied. Edits to the other fields alone never change it. The color does not
                // disable the button, and checkInput still validates on click.
                if (s.length() > 0) {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                    if (phoneInput.getText().length() > 0 && confirmInput.getText().length() > 0) {
                        submitButton.setBackgroundColor(Color.parseColor("#FEE101"));
                        submitButton.setTextColor(Color.parseColor("#323232"));
                    }

                } else {
                    clearPasswordButton.setVisibility(View.INVISIBLE);
                    submitButton.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    submitButton.setTextColor(Color.parseColor("#ffffff"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClickTopBarLeft() {
        super.onClickTopBarLeft();
        finish();
    }


    /**
     * Without network only a toast shows. Otherwise, once checkInput passes, the User request
     * carries the phone, the code as captcha, the new password and the user_type string as type.
     */
    private void resetPassword() {
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            showToastRes(R.string.network_isnot_available);
        } else {
            if (checkInput()) {
                User request = new User();
                request.setPhone(phoneNumber);
                request.setCaptcha(confirmCode);
                request.setPassword(password);
                request.setType(getResources().getString(R.string.user_type));
                resetPresenter.resetPwd(request);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.mIvTopBarLeftImageAction:
                finish();
                break;
            case R.id.register_btn_getCaptcha:
                requestCaptcha();
                break;
            case R.id.clear_phone:
                phoneInput.setText("");
                break;
            case R.id.clear_confirm_num:
                confirmInput.setText("");
                break;
            case R.id.clear_password:
                passwordInput.setText("");
                break;
            case R.id.password_switch:
                if (passwordVisible) {
                    // The branch depends only on passwordVisible, so the flag, input type and icon
                    // always change together, and each input type is paired with its own icon.
                    passwordInput.setInputType(129);
                    passwordSwitch.setImageResource(R.drawable.ic_bukeshi);
                    passwordVisible = false;
                } else {
                    passwordInput.setInputType(144);
                    passwordSwitch.setImageResource(R.drawable.ic_keshi);
                    passwordVisible = true;
                }
                break;
            case R.id.submit:
                // The saved password is removed before validation, so it is gone even when
                // checkInput fails or the server rejects the reset.
                SharedPreferenceUtil.removePref("password");
                resetPassword();
                break;

        }
    }

    public void requestCaptcha() {

        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            showToastRes(R.string.network_isnot_available);
        } else {
            phoneNumber = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phoneNumber)) {
                showToastRes(R.string.phone_number_cannot_be_empty);
                phoneInput.requestFocus();
            } else if (!NumberUtils.isMobileNumber(phoneNumber)) {
                showToastRes(R.string.phone_number_illegal);
                phoneInput.requestFocus();
            } else {
                presenter.getCaptchaByPhone(phoneNumber);
                // The countdown starts as soon as the request is sent, without waiting for its
                // reply. An empty or invalid phone shows a toast and refocuses the field instead.
                new CaptchaCountdown(captchaButton, Color.parseColor("#999999"), Color.parseColor("#999999")).start();
            }
        }
    }

    @Override
    public void setResultData(String type, Object resultData) {
        if (type.equalsIgnoreCase(Constants.REQUEST_TYPE.RESET_PWD.toString())) {
            // resultData must be a numeric string. "1" becomes 1 and takes the success branch, "2"
            // the failure branch, and any other number does nothing.
            int result = Integer.valueOf((String) resultData);
            switch (result) {
                case 1:
                    showToastRes(R.string.reset_pwd_success);
                    // Clears every entry in the "Mnj" preferences file and commits synchronously,
                    // before logout and restart run.
                    SharedPreferences.Editor sharedata = getSharedPreferences("Mnj", 0).edit();
                    //清除所有数据
                    sharedata.clear();
                    //提交
                    sharedata.commit();
                    MNJApplication.getInstance().logOut();
                    MNJApplication.RestartApp();
                    IntentUtils.startActivity(activity, LoginActivity.class);
                    break;

                case 2:
                    showToastRes(R.string.reset_pwd_failed);
                    break;
            }
        } else if (type.equalsIgnoreCase(Constants.REQUEST_TYPE.GET_CAPTCHA_BY_PHONE.toString())) {
            // A non-empty captcha reply message is shown as a toast; an empty or null one shows
            // nothing.
            String mess = (String) resultData;
            if (!TextUtils.isEmpty(mess)) {
                showToast(mess);
            }
        }
    }

    /**
     * Copies all three fields before checking, so resetPassword sends the same text that passed.
     * Fields are checked in the order phone, password, code, and the first empty one gets a toast
     * and focus. Only emptiness is checked here.
     */
    public boolean checkInput() {
        phoneNumber = phoneInput.getText().toString();
        password = passwordInput.getText().toString();
        confirmCode = confirmInput.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToastRes(R.string.phone_number_cannot_be_empty);
            phoneInput.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(password)) {
            showToastRes(R.string.password_cannot_be_empty);
            passwordInput.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(confirmCode)) {
            showToastRes(R.string.captcha_cannot_be_empty);
            confirmInput.requestFocus();
            return false;
        } else {
            return true;
        }
    }
}
