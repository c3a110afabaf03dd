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
import com.dalvavio.support.request.impl.AccountRequest;
import com.dalvavio.support.request.impl.MineRequest;
import com.dalvavio.support.utils.CaptchaCountDownTimer;
import com.dalvavio.support.utils.DistanceUtils;
import com.dalvavio.support.utils.Navigator;
import com.dalvavio.support.utils.PrefUtils;
import com.dalvavio.support.utils.UrlUtils;

import io.swagger.client.b.dc;

public class PhoneRegisterActivity extends CustomerBaseActivity {
    private EditText phoneInput, passwordInput, captchaInput;
    private Button completeButton, captchaButton;
    private TextView agreementText;
    private CheckBox agreeCheckBox;
    private MineRequest accountService;
    private dc userRequest;
    private String phoneNumber, password, captchaCode;
    private AccountRequest presenter;
    private Dialog loadingDialog;

    @Override
    protected void initialize() {
        setContentView(R.layout.activity_phone_register);
        userRequest = new dc();
        accountService = new MineRequest(this);
    }

    @Override
    protected void initViews() {
        setTopBarTitle(R.string.phone_register);
        setTopBarLeftIcon(R.drawable.guangbi);
        loadingDialog = new ProgressDialog(this);
        agreementText = (TextView) findView(R.id.xieyi);
        passwordInput = (EditText) findView(R.id.input_pwd);
        agreeCheckBox = (CheckBox) findView(R.id.iv_choose);
        agreeCheckBox.setChecked(true);
        completeButton = (Button) findView(R.id.complete_registr);
        captchaButton = (Button) findView(R.id.register_btn_getCaptcha);
        captchaButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        topBarLeftImage.setOnClickListener(this);
        agreementText.setText(R.string.xieyi);
        captchaInput = (EditText) findView(R.id.et_captcha);
        phoneInput = (EditText) findView(R.id.user_account);

        captchaInput.setOnEditorActionListener(new CaptchaEditorActionListener(this));
        presenter = new AccountRequest(this);
    }

    @Override
    public void onClickTopBarLeft() {
        super.onClickTopBarLeft();
        finish();
    }

    @Override
    public boolean isTopBarEnabled() {
        return true;
    }

    public void onGetCaptchaClicked() {
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
        } else {
            phoneNumber = phoneInput.getText().toString();
            password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(phoneNumber)) {
                showToast(R.string.phone_number_cannot_be_empty);
                phoneInput.requestFocus();
            } else if (!DistanceUtils.isPhoneNumber(phoneNumber)) {
                showToast(R.string.phone_number_illegal);
                phoneInput.requestFocus();
            } else {
                presenter.getCaptcha(phoneNumber);
                captchaButton.setBackgroundResource(R.drawable.gray_bg);
                CaptchaCountDownTimer countDownTimer = new CaptchaCountDownTimer(captchaButton,
                        Color.parseColor("#FFD300"), R.drawable.captcha_gray);
                countDownTimer.start();
            }
        }
    }

    public boolean hasSavedCredentials() {
        boolean hasCredentials = false;
        String account = PrefUtils.getString("account", "");
        String password = PrefUtils.getString("password", "");
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            userRequest.a(account);
            userRequest.b(password);
            userRequest.i("3");
            hasCredentials = true;
        }
        return hasCredentials;
    }

    public void autoLogin() {
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            showToast(R.string.network_isnot_available);
        } else if (hasSavedCredentials()) {
            showProgress();
            presenter.login(userRequest);
        }
    }

    @Override
    public void onRequestResult(String type, Object data) {
        if (type.equalsIgnoreCase(Constants.REQUEST_TYPE.REGISTER.toString())) {
            autoLogin();
        } else if (type.equalsIgnoreCase(Constants.REQUEST_TYPE.GET_CAPTCHA_BY_PHONE.toString())) {
            String captchaCode = (String) data;
            if (!TextUtils.isEmpty(captchaCode)) {
                showMessage(captchaCode);
            }
        } else if (type.equalsIgnoreCase(Constants.REQUEST_TYPE.LOGIN.toString())) {
            saveSessionAndGoHome();
        }
    }

    private void saveSessionAndGoHome() {
        PrefUtils.putString("name", userRequest.a());
        PrefUtils.putString("pass", userRequest.b());
        String key = MNJApplication.getUserId() + "_" + getStringRes(R.string.user_type);
        String name = MNJApplication.getUserId() + "_" + getStringRes(R.string.user_type);
        MNJApplication.getInstance().userKey = key;
        MNJApplication.getInstance().userKey = name;
        accountService.getUserInfo(MNJApplication.getUserId().intValue());
        PrefUtils.putBoolean("isFirst_login" + userRequest.a(), false);
        userRequest.a(Boolean.valueOf(false));
        MNJApplication.setCurrentUser(userRequest);
        Navigator.start(context, HomeActivity.class);
        finish();
    }

    public void submitRegistration() {
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            showToast(R.string.network_isnot_available);
        } else if (validateInputs()) {
            dc request = new dc();
            request.d(phoneNumber);
            request.f(captchaCode);
            request.b(password);
            request.a(PrefUtils.getBoolean("isFirst_login" + phoneInput.getText().toString(), true));
            PrefUtils.putString("account", phoneNumber);
            PrefUtils.putString("password", password);
            request.i(getResources().getString(R.string.user_type));
            presenter.register(request);
        }
    }

    public boolean validateInputs() {
        boolean isValid = false;
        phoneNumber = phoneInput.getText().toString();
        password = passwordInput.getText().toString();
        captchaCode = captchaInput.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(R.string.phone_number_cannot_be_empty);
            phoneInput.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            showToast(R.string.password_cannot_be_empty);
            passwordInput.requestFocus();
        } else if (TextUtils.isEmpty(captchaCode)) {
            showToast(R.string.captcha_cannot_be_empty);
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
                args.putString("url", UrlUtils.buildUrl(WebUrls.AGREEMENT_URL));
                Navigator.startWithBundle(context, CustomerWebViewActivity.class, args);
                break;
            case R.id.complete_registr:
                if (!agreeCheckBox.isChecked()) {
                    showToast(R.string.agree_deal);
                } else {
                    submitRegistration();
                }
                break;
        }
    }

    @Override
    protected void applyActivityTransition() {
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }
}
