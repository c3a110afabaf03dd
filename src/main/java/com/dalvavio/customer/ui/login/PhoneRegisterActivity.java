/*
 * Phone-number registration screen that chains three server calls. The captcha button checks the
 * network and the number format, requests a code and starts a countdown on the button. The
 * complete button works only while the agreement box is checked: it validates the three fields,
 * saves phone and password to preferences and sends the register request. setResultData then
 * reacts by request type: a finished registration triggers autoLogin from the saved credentials,
 * and a finished login stores the session, sets the chat account and app user, and opens
 * HomeActivity. userRequest carries the saved credentials from autoLogin through to
 * saveSessionAndGoHome.
 */
package com.dalvavio.customer.ui.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.utils.EaseCommonUtils;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.common.WebUrls;
import com.dalvavio.customer.ui.activity.CustomerWebViewActivity;
import com.dalvavio.customer.ui.activity.HomeActivity;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.AccountPresenter;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.utils.CaptchaCountdown;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.SharedPreferenceUtil;
import com.dalvavio.support.utils.UrlUtils;

import io.swagger.client.model.User;

public class PhoneRegisterActivity extends CustomerBaseActivity {
    private EditText phoneInput, passwordInput, captchaInput;
    private Button completeButton, captchaButton;
    private TextView agreementText;
    private CheckBox agreeCheckBox;
    private AppointmentPresenter accountService;
    private User userRequest;
    private String phoneNumber, password, captchaCode;
    private AccountPresenter presenter;
    private Dialog loadingDialog;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_phone_register);
        // userRequest is created here so that hasSavedCredentials can fill it and
        // saveSessionAndGoHome can store it; accountService is used only to load user info after
        // login.
        userRequest = new User();
        accountService = new AppointmentPresenter(this);
    }

    @Override
    protected void initViews() {
        setTopBarCenterTextRes(R.string.phone_register);
        setTopBarLeftImageRes(R.drawable.guangbi);
        loadingDialog = new ProgressDialog(this);
        agreementText = (TextView) findViewCompat(R.id.xieyi);
        passwordInput = (EditText) findViewCompat(R.id.input_pwd);
        agreeCheckBox = (CheckBox) findViewCompat(R.id.iv_choose);
        // The agreement box starts checked, and onClick refuses to register while it is unchecked.
        agreeCheckBox.setChecked(true);
        completeButton = (Button) findViewCompat(R.id.complete_registr);
        captchaButton = (Button) findViewCompat(R.id.register_btn_getCaptcha);
        captchaButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        topBarLeftImage.setOnClickListener(this);
        agreementText.setText(R.string.xieyi);
        captchaInput = (EditText) findViewCompat(R.id.et_captcha);
        phoneInput = (EditText) findViewCompat(R.id.user_account);

        captchaInput.setOnEditorActionListener(new CaptchaEditorActionListener(this));
        // presenter sends the captcha, register and login requests; setResultData handles the
        // matching request types.
        presenter = new AccountPresenter(this);
    }

    @Override
    public void onClickTopBarLeft() {
        super.onClickTopBarLeft();
        finish();
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    public void onGetCaptchaClicked() {
        // The network check comes first, so an offline tap shows only that toast. The number is
        // then checked for emptiness and then for format, and each failure returns focus to the
        // phone field without sending anything.
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
        } else {
            phoneNumber = phoneInput.getText().toString();
            password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(phoneNumber)) {
                showToastRes(R.string.phone_number_cannot_be_empty);
                phoneInput.requestFocus();
            } else if (!NumberUtils.isMobileNumber(phoneNumber)) {
                showToastRes(R.string.phone_number_illegal);
                phoneInput.requestFocus();
            } else {
                // After the request is sent, the button turns gray and a CaptchaCountdown takes
                // over its look with the given color and drawable.
                presenter.getCaptchaByPhone(phoneNumber);
                captchaButton.setBackgroundResource(R.drawable.gray_bg);
                CaptchaCountdown countDownTimer = new CaptchaCountdown(captchaButton,
                        Color.parseColor("#FFD300"), R.drawable.captcha_gray);
                countDownTimer.start();
            }
        }
    }

    public boolean hasSavedCredentials() {
        // Credentials count only when both the "account" and "password" preferences are non-empty.
        // Only then is userRequest filled, with type "3", so a false result leaves userRequest as
        // it was.
        boolean hasCredentials = false;
        String account = SharedPreferenceUtil.getPrefString("account", "");
        String password = SharedPreferenceUtil.getPrefString("password", "");
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            userRequest.setUsername(account);
            userRequest.setPassword(password);
            userRequest.setType("3");
            hasCredentials = true;
        }
        return hasCredentials;
    }

    public void autoLogin() {
        // Nothing happens without saved credentials; with them, the loading indicator shows and
        // the login request is sent using userRequest.
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            showToastRes(R.string.network_isnot_available);
        } else if (hasSavedCredentials()) {
            showLoading();
            presenter.login(userRequest);
        }
    }

    @Override
    public void setResultData(String type, Object data) {
        // Request types are compared ignoring case. A finished registration logs in with the
        // credentials that submitRegistration saved. A captcha result is shown as a toast only
        // when it is non-empty. A login result completes the session setup.
        if (type.equalsIgnoreCase(Constants.REQUEST_TYPE.REGISTER.toString())) {
            autoLogin();
        } else if (type.equalsIgnoreCase(Constants.REQUEST_TYPE.GET_CAPTCHA_BY_PHONE.toString())) {
            String captchaCode = (String) data;
            if (!TextUtils.isEmpty(captchaCode)) {
                showToast(captchaCode);
            }
        } else if (type.equalsIgnoreCase(Constants.REQUEST_TYPE.LOGIN.toString())) {
            saveSessionAndGoHome();
        }
    }

    private void saveSessionAndGoHome() {
        // The login name and password go under "name" and "pass", which are separate from the
        // "account" and "password" keys that hasSavedCredentials reads.
        SharedPreferenceUtil.setPrefString("name", userRequest.getUsername());
        SharedPreferenceUtil.setPrefString("pass", userRequest.getPassword());
        // Both chat fields get the same value: the app id joined to the user type with an
        // underscore, so id 7 with type 2 gives "7_2".
        String key = MNJApplication.getId() + "_" + getStringRes(R.string.user_type);
        String name = MNJApplication.getId() + "_" + getStringRes(R.string.user_type);
        MNJApplication.getInstance().imUserName = key;
        MNJApplication.getInstance().imPass = name;
        accountService.loadUserInfo(MNJApplication.getId().intValue());
        // The first-login flag is cleared in two places, in preferences under "isFirst_login" plus
        // the user name and on the user object. Both happen before the user is set and
        // HomeActivity replaces this screen.
        SharedPreferenceUtil.setPrefBoolean("isFirst_login" + userRequest.getUsername(), false);
        userRequest.setFirstLogin(Boolean.valueOf(false));
        MNJApplication.setUser(userRequest);
        IntentUtils.startActivity(activity, HomeActivity.class);
        finish();
    }

    public void submitRegistration() {
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            showToastRes(R.string.network_isnot_available);
        } else if (validateInputs()) {
            User request = new User();
            request.setPhone(phoneNumber);
            request.setCaptcha(captchaCode);
            request.setPassword(password);
            // The first-login flag is read from the same per-phone preference key that
            // saveSessionAndGoHome clears, and defaults to true for a number not seen before.
            request.setFirstLogin(SharedPreferenceUtil.getPrefBoolean("isFirst_login" + phoneInput.getText().toString(), true));
            // Phone and password are saved before the request goes out so that autoLogin, run when
            // the register result arrives, can read them.
            SharedPreferenceUtil.setPrefString("account", phoneNumber);
            SharedPreferenceUtil.setPrefString("password", password);
            request.setType(getResources().getString(R.string.user_type));
            presenter.register(request);
        }
    }

    public boolean validateInputs() {
        // Fields are checked in screen order: phone, password, captcha. The first empty one gets a
        // toast and focus, and true comes back only when all three are non-empty; the fields
        // filled here are the ones submitRegistration sends.
        boolean isValid = false;
        phoneNumber = phoneInput.getText().toString();
        password = passwordInput.getText().toString();
        captchaCode = captchaInput.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToastRes(R.string.phone_number_cannot_be_empty);
            phoneInput.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            showToastRes(R.string.password_cannot_be_empty);
            passwordInput.requestFocus();
        } else if (TextUtils.isEmpty(captchaCode)) {
            showToastRes(R.string.captcha_cannot_be_empty);
            captchaInput.requestFocus();
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public void onClick(View view) {
        Bundle args;
        switch (view.getId()) {
            case R.id.mIvTopBarLeftImageAction:
                finish();
                break;
            case R.id.register_btn_getCaptcha:
                onGetCaptchaClicked();
                break;
            case R.id.xieyi:
                args = new Bundle();
                // The agreement page opens in the web view activity, which receives the built URL
                // under the "url" key.
                args.putString("url", UrlUtils.buildUrl(WebUrls.AGREEMENT_URL));
                IntentUtils.startActivity(activity, CustomerWebViewActivity.class, args);
                break;
            case R.id.complete_registr:
                // Registration is blocked with a toast while the agreement box is unchecked.
                if (!agreeCheckBox.isChecked()) {
                    showToastRes(R.string.agree_deal);
                } else {
                    submitRegistration();
                }
                break;
        }
    }

    @Override
    protected void overridePendingExit() {
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }
}
