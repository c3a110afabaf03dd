/*
 * Runs a combined phone sign-in and sign-up screen, plus WeChat, QQ and Weibo sign-in through the
 * Umeng share API. Typed input is checked, copied into a shared User request and sent by
 * AccountPresenter. Replies come back through setResultData: a successful login or social check
 * leads to onLoginSuccess, and a successful registration starts an automatic login with the
 * credentials that submitRegister saved to preferences. Social sign-in fetches the platform
 * profile and asks the server to verify it; if that request fails, the phone-binding screen opens
 * with the profile as JSON. On login success the credentials are stored, IM credentials are built
 * from the application id, the IM service starts and this screen closes.
 */
package com.dalvavio.customer.ui.login;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.utils.EaseCommonUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.bean.QqUserInfo;
import com.dalvavio.customer.bean.WeiboUserInfo;
import com.dalvavio.customer.bean.WeixinUserInfo;
import com.dalvavio.customer.ui.activity.CustomerWebViewActivity;
import com.dalvavio.customer.ui.activity.HomeActivity;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.presenter.impl.AccountPresenter;
import com.dalvavio.support.im.ImLoginService;
import com.dalvavio.support.utils.KeyboardUtils;
import com.dalvavio.support.utils.PermissionUtils;
import com.dalvavio.support.utils.SharedPreferenceUtil;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.CaptchaCountdown;
import com.dalvavio.support.utils.UrlUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.swagger.client.model.QqVerifyRequest;
import io.swagger.client.model.User;
import io.swagger.client.model.WeiboVerifyRequest;
import io.swagger.client.model.WeixinVerifyRequest;

import java.util.Map;

import retrofit.RetrofitError;
import retrofit.RequestOptions;

/*
 * 登录页面：
 */
public class LoginActivity extends CustomerBaseActivity {
    /**
     * The phone field serves both login mode and register mode; the register tab clears it, while
     * the login tab leaves its text in place.
     */
    private EditText phoneEdit;
    /**
     * Holds the password even though its layout id is et_captcha; the captcha is typed into
     * confirmNumEdit.
     */
    private EditText passwordEdit;
    private TextView forgetPwdView;
    private Button bindLoginButton;
    private AccountPresenter accountPresenter;
    private AppointmentPresenter imHelper;
    /**
     * One request object is reused for every login on this screen. It is filled by
     * validateLoginInput or hasSavedAccount, then read back in onLoginSuccess to store the
     * username and password and to become the application's current user.
     */
    private User loginRequest;
    private ImageView clearPhoneIcon, clearPasswordIcon, clearConfirmIcon, passwordSwitchIcon;
    /**
     * Used for the install checks in onClick; the auth calls themselves fetch the instance again
     * through UMShareAPI.get.
     */
    private UMShareAPI shareApi;
    private LinearLayout registerArea, wechatLoginArea, userAgreementsArea;
    private ImageView leftIcon, rightIcon;
    private EditText confirmNumEdit;
    private Button completeRegisterButton, getCaptchaButton;
    /**
     * Values copied from the fields by validateRegisterInput, and phone and password also by
     * requestCaptcha; submitRegister reads them, so they are only current right after a validation
     * pass.
     */
    private String phoneNumber, password, captcha;
    /**
     * Starts false, so the first tap on the switch icon shows the password in plain text.
     */
    private boolean passwordVisible = false;

    @Override
    protected void initLayout() {
        shareApi = UMShareAPI.get(this);
        // The layout is set before the presenters are built, and both presenters are given this
        // activity as their host.
        setContentView(R.layout.activity_login_up);
        accountPresenter = new AccountPresenter(this);
        // This presenter is used here only to load the user's info once login succeeds.
        imHelper = new AppointmentPresenter(this);
    }

    @Override
    protected void initViews() {
        // A new request object on each view setup, so no username or flags carry over from an
        // earlier instance.
        loginRequest = new User();

        final TextView userAgreementsText = (TextView) findViewCompat(R.id.user_agreements);
        completeRegisterButton = (Button) findViewCompat(R.id.complete_registr);
        getCaptchaButton = (Button) findViewCompat(R.id.register_btn_getCaptcha);
        confirmNumEdit = (EditText) findViewCompat(R.id.et_confirm_num);
        phoneEdit = (EditText) findViewCompat(R.id.bind_phone_num);
        passwordEdit = (EditText) findViewCompat(R.id.et_captcha);
        forgetPwdView = (TextView) findViewCompat(R.id.forget_pwd);
        bindLoginButton = (Button) findViewCompat(R.id.bind_phone_login_in);
        TextView loginInView = (TextView) findViewCompat(R.id.login_in);
        TextView registerView = (TextView) findViewCompat(R.id.register);
        TextView toMainActivityView = (TextView) findViewCompat(R.id.to_main_activity);
        leftIcon = (ImageView) findViewCompat(R.id.left_icon);
        rightIcon = (ImageView) findViewCompat(R.id.right_icon);
        userAgreementsArea = (LinearLayout) findViewCompat(R.id.user_agreements_area);
        registerArea = (LinearLayout) findViewCompat(R.id.register_area);
        wechatLoginArea = (LinearLayout) findViewCompat(R.id.wechat_login);
        ImageView wechatLoginIcon = (ImageView) findViewCompat(R.id.wechat_login_iv);
        ImageView qqLoginIcon = (ImageView) findViewCompat(R.id.qq_login_iv);
        ImageView sinaLoginIcon = (ImageView) findViewCompat(R.id.sina_login_iv);
        clearConfirmIcon = (ImageView) findViewCompat(R.id.clear_confirm_num);
        clearPhoneIcon = (ImageView) findViewCompat(R.id.clear_phone);
        clearPasswordIcon = (ImageView) findViewCompat(R.id.clear_password);
        passwordSwitchIcon = (ImageView) findViewCompat(R.id.password_switch);

        forgetPwdView.setOnClickListener(this);
        bindLoginButton.setOnClickListener(this);
        wechatLoginIcon.setOnClickListener(this);
        sinaLoginIcon.setOnClickListener(this);
        qqLoginIcon.setOnClickListener(this);

        // Restores the last account and password that onLoginClicked or submitRegister saved; each
        // falls back to an empty string when nothing was stored.
        String account = SharedPreferenceUtil.getPrefString("account", "");
        String pwd = SharedPreferenceUtil.getPrefString("password", "");
        phoneEdit.setText(account);
        passwordEdit.setText(pwd);
        // The keyboard's Done key on the password field starts a password login. Returning false
        // leaves the event unconsumed, so the default editor handling still runs.
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginWithPassword();
                }
                return false;
            }
        });

        // Focus goes to the first field still to fill: the phone field when no account was saved,
        // otherwise the password.
        if (TextUtils.isEmpty(account)) {
            phoneEdit.requestFocus();
        } else {
            passwordEdit.requestFocus();
        }

        clearPhoneIcon.setOnClickListener(this);
        clearPasswordIcon.setOnClickListener(this);
        clearConfirmIcon.setOnClickListener(this);
        passwordSwitchIcon.setOnClickListener(this);
        getCaptchaButton.setOnClickListener(this);
        completeRegisterButton.setOnClickListener(this);
        userAgreementsText.setOnClickListener(this);


        loginInView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        toMainActivityView.setOnClickListener(this);

        // The restored password is cleared straight away, so the field always opens empty, but the
        // saved password stays in preferences for hasSavedAccount. These setText calls run before
        // the text watchers below are attached, so they do not change icons or button styles.
        passwordEdit.setText("");    //清除密码缓存
        // The clear-phone icon has to be shown by hand here, because the phone watcher is added
        // afterwards and never saw the restored text.
        if (phoneEdit.getText().length() > 0) {
            clearPhoneIcon.setVisibility(View.VISIBLE);
        }

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift
                // while the user types.
                if (s.length() > 0) {
                    clearPhoneIcon.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneIcon.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Only password edits change the look of the two action buttons; editing the phone or
        // captcha alone leaves the current style. The styling is visual only, since the buttons
        // stay clickable and the validate methods are what reject empty input.
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearPasswordIcon.setVisibility(View.VISIBLE);
                    passwordSwitchIcon.setVisibility(View.VISIBLE);
                    // For example, with phone "13800000000", password "a" and an empty captcha,
                    // the login button gets the active background and dark text, while the
                    // register button keeps its inactive look.
                    if (phoneEdit.getText().length() > 0) {
                        // 背景颜色
                        bindLoginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_and_register_button_click));
                        bindLoginButton.setTextColor(Color.parseColor("#323232"));
                        if (confirmNumEdit.getText().length() > 0) {
                            completeRegisterButton.setBackground(getResources().getDrawable(R.drawable.bg_login_and_register_button_click));
                            completeRegisterButton.setTextColor(Color.parseColor("#323232"));
                        }
                    }
                } else {
                    // Emptying the password resets both buttons to the inactive style; the
                    // show/hide switch stays visible even with no text.
                    clearPasswordIcon.setVisibility(View.INVISIBLE);
                    passwordSwitchIcon.setVisibility(View.VISIBLE);

                    // 背景颜色
                    bindLoginButton.setBackground(getResources().getDrawable(R.drawable.bg_login_and_register_button_unclick));
                    bindLoginButton.setTextColor(getResources().getColor(R.color.white));

                    completeRegisterButton.setBackground(getResources().getDrawable(R.drawable.bg_login_and_register_button_unclick));
                    completeRegisterButton.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        confirmNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The captcha watcher only toggles its clear icon; it does not restyle any button.
                if (s.length() > 0) {
                    clearConfirmIcon.setVisibility(View.VISIBLE);
                } else {
                    clearConfirmIcon.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        confirmNumEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key on the captcha field submits registration, matching the password
                // field's Done key for login.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitRegister();
                }
                return false;
            }
        });
    }

    /**
     * 验证登录接口请求参数，如果有不合法的值则返回false，并给出提示
     *
     * @return true表示合法的参数
     */
    public boolean validateLoginInput() {
        // Checks run in order: empty phone, phone format per NumberUtils.isMobileNumber, empty
        // password. The first failure shows its toast, focuses that field and returns false, so
        // only one message appears at a time.
        boolean r = false;
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            showLongCenterToastRes(R.string.phone_number_cannot_be_empty);
            phoneEdit.requestFocus();
        } else if (!NumberUtils.isMobileNumber(phoneEdit.getText().toString())) {
            showLongCenterToastRes(R.string.phone_number_illegal);
            phoneEdit.requestFocus();
        } else if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
            showLongCenterToastRes(R.string.password_cannot_be_empty);
            passwordEdit.requestFocus();
        } else {
            loginRequest.setUsername(phoneEdit.getText().toString());
            loginRequest.setPassword(passwordEdit.getText().toString());
            // The first-login flag uses a key built from the phone, for example
            // "isFirst_login13800000000". It defaults to true for a number never logged in on this
            // device, and onLoginSuccess sets it to false.
            boolean isFirst = SharedPreferenceUtil.getPrefBoolean("isFirst_login" + phoneEdit.getText().toString(), true);
            loginRequest.setFirstLogin(isFirst);
            loginRequest.setType("3");
            r = true;
        }
        return r;
    }

    /**
     * IM credentials are passed to ImLoginService as the "name" and "pass" extras.
     */
    public void startImService(String imAccount, String imPassword) {
        // Start im service.
        Intent intent = new Intent(activity, ImLoginService.class);
        intent.putExtra("name", imAccount);
        intent.putExtra("pass", imPassword);
        startService(intent);
    }

    public void requestCaptcha() {
        // 判断网络是否连接
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            Toast toast = Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                // makeText returns a Toast, so the instanceof test holds and the GrowingIO
                // VdsAgent shows the toast.
                VdsAgent.showToast(toast);
            }

        } else {
            // Both fields are copied into the shared values, but only the phone is checked before
            // a captcha is requested.
            phoneNumber = phoneEdit.getText().toString();
            password = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(phoneNumber)) {
                showLongCenterToastRes(R.string.phone_number_cannot_be_empty);
                phoneEdit.requestFocus();
            } else if (!NumberUtils.isMobileNumber(phoneNumber)) {
                showLongCenterToastRes(R.string.phone_number_illegal);
                phoneEdit.requestFocus();
            } else {
                // The countdown on the get-captcha button starts as soon as the request is sent,
                // without waiting for the server; any tip text comes back later through
                // setResultData.
                accountPresenter.getCaptchaByPhone(phoneNumber);
                new CaptchaCountdown(getCaptchaButton, Color.parseColor("#999999"), Color.parseColor("#999999")).start();    //调用定时器
            }
        }
    }

    public boolean hasSavedAccount() {
        // Returns true only when both the saved account and the saved password are non-empty. As a
        // side effect it loads them into loginRequest with type "3" and leaves the first-login
        // flag as it was.
        boolean r = false;
        String account = SharedPreferenceUtil.getPrefString("account", "");
        String pwd = SharedPreferenceUtil.getPrefString("password", "");
        if ((!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd))) {
            loginRequest.setUsername(account);
            loginRequest.setPassword(pwd);
            loginRequest.setType("3");
            r = true;
        }
        return r;
    }

    /**
     * 使用缓存的账号密码自动登录
     */
    public void loginWithSavedAccount() {
        // 判断网络是否连接
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            showLongCenterToastRes(R.string.network_isnot_available);
        } else {
            // Called after registration succeeds. If nothing is saved it does nothing at all, and
            // no loading indicator appears.
            if (hasSavedAccount()) {
                showLoading();
                accountPresenter.login(loginRequest);
            }
        }
    }

    /**
     * 以密码的方式登录
     */
    public void loginWithPassword() {
        // 判断网络是否连接
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            showLongCenterToastRes(R.string.network_isnot_available);
        } else {
            // Loading shows only after validation passes; the presenter's reply arrives in
            // setResultData.
            if (validateLoginInput()) {
                showLoading();
                accountPresenter.login(loginRequest);
            }
        }
    }

    @Override
    public boolean hasCustomLayout() {
        // Reports that this screen sets its own content view in initLayout.
        return false;
    }

    @Override
    public void setResultData(String requestType, Object bindRequestResponse) {
        // Replies are routed by request-type name, compared case-insensitively. Password login and
        // the three social checks all end in onLoginSuccess, registration leads to a login with
        // the credentials submitRegister saved, and any other type is ignored.
        if (requestType.equalsIgnoreCase(Constants.REQUEST_TYPE.LOGIN.toString())) {
            onLoginSuccess();
        } else if (requestType.equalsIgnoreCase(Constants.REQUEST_TYPE.VERIFYUSERBYWEIXIN.toString())) {
            onLoginSuccess();
        } else if (requestType.equalsIgnoreCase(Constants.REQUEST_TYPE.VERIFYUSERBYQQ.toString())) {
            onLoginSuccess();
        } else if (requestType.equalsIgnoreCase(Constants.REQUEST_TYPE.VERIFYUSERBYWEIBO.toString())) {
            onLoginSuccess();
        } else if (requestType.equalsIgnoreCase(Constants.REQUEST_TYPE.REGISTER.toString())) {
            loginWithSavedAccount();
        } else if (requestType.equalsIgnoreCase(Constants.REQUEST_TYPE.GET_CAPTCHA_BY_PHONE.toString())) {
            // The captcha reply is cast to a String; a null or empty tip shows nothing.
            String tips = (String) bindRequestResponse;
            if (!TextUtils.isEmpty(tips)) {
                showLongCenterToast(tips);
            }
        } else if (requestType.equalsIgnoreCase(Constants.REQUEST_TYPE.LOGIN.toString())) {
            onLoginSuccess();
        }
    }

    /**
     * 处理登录成功后的操作，如跳转到首页，初始化IM等
     */
    private void onLoginSuccess() {
        // Stores the username and password from loginRequest under the keys "name" and "pass",
        // separate from the "account" and "password" keys used to refill the form.
        SharedPreferenceUtil.setPrefString("name", loginRequest.getUsername());
        SharedPreferenceUtil.setPrefString("pass", loginRequest.getPassword());
        // The IM account and password are built the same way: application id, an underscore, then
        // the user_type string. For example, id 42 with user_type "c" gives "42_c" for both.
        String imAccount = MNJApplication.getId() + "_" + getStringRes(R.string.user_type);
        String imPassword = MNJApplication.getId() + "_" + getStringRes(R.string.user_type);
        MNJApplication.getInstance().imUserName = imAccount;
        MNJApplication.getInstance().imPass = imPassword;
        imHelper.loadUserInfo(MNJApplication.getId());
        // Marks this username as no longer on its first login, so validateLoginInput sends
        // firstLogin=false next time for this phone.
        SharedPreferenceUtil.setPrefBoolean("isFirst_login" + loginRequest.getUsername(), false);
        startImService(imAccount, imPassword);
        loginRequest.setFirstLogin(false);
        MNJApplication.setUser(loginRequest);
        // When started with the "close" extra set to true, the screen just finishes and returns to
        // its caller; otherwise HomeActivity is opened first.
        if (!getIntent().getBooleanExtra("close", false)) {
            IntentUtils.startActivity(activity, HomeActivity.class);
        }
        finish();
    }

    public void submitRegister() {
        // 判断网络是否连接
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            showLongCenterToastRes(R.string.network_isnot_available);

        } else {
            // Validation also refreshes phoneNumber, password and captcha, and the request below
            // reads those values.
            if (validateRegisterInput()) {
                User req = new User();
                req.setPhone(phoneNumber);
                req.setPassword(password);
                req.setCaptcha(captcha);
                // The first-login flag is read with the same per-phone key as in
                // validateLoginInput.
                boolean isFirst = SharedPreferenceUtil.getPrefBoolean("isFirst_login" + phoneEdit.getText().toString(), true);
                req.setFirstLogin(isFirst);
                // The account and password are saved before the request is sent, so the automatic
                // login after a REGISTER reply can use them; they stay saved even if registration
                // fails.
                SharedPreferenceUtil.setPrefString("account", phoneNumber);
                SharedPreferenceUtil.setPrefString("password", password);
                // Registration sends the user_type resource as its type, while password login
                // sends the fixed "3".
                req.setType(getResources().getString(R.string.user_type));
                accountPresenter.register(req);

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When isDoubleBackExit is false (the "exit_app" extra set to false), Back simply closes
        // this screen; otherwise the base class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isDoubleBackExit()) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    public boolean validateRegisterInput() {
        boolean r = false;
        // The fields are copied before any check, so the shared values change even when validation
        // fails.
        phoneNumber = phoneEdit.getText().toString();
        password = passwordEdit.getText().toString();
        captcha = confirmNumEdit.getText().toString();

        // Checks run in order: phone, password, captcha, each only for emptiness. Unlike login,
        // the phone format is not checked here; requestCaptcha checks it instead.
        if (TextUtils.isEmpty(phoneNumber)) {
            showLongCenterToastRes(R.string.phone_number_cannot_be_empty);
            phoneEdit.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            showLongCenterToastRes(R.string.password_cannot_be_empty);
            passwordEdit.requestFocus();
        } else if (TextUtils.isEmpty(captcha)) {
            showLongCenterToastRes(R.string.captcha_cannot_be_empty);
            confirmNumEdit.requestFocus();
        } else {
            r = true;
        }
        return r;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any loading dialog when the screen leaves the foreground, such as during social
        // auth or after finish.
        dismissLoadingDialog();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is first reported to GrowingIO, then handled by view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {

            case R.id.register_btn_getCaptcha:  // 获取验证码
                requestCaptcha();
                break;
            case R.id.bind_phone_login_in:  // 登录
                onLoginClicked();
                break;
            case R.id.clear_phone:      // 清除输入的手机号
                phoneEdit.setText("");
                break;
            case R.id.clear_confirm_num:    // 清除输入的验证码
                confirmNumEdit.setText("");
                break;
            case R.id.clear_password:   // 清除输入的密码
                passwordEdit.setText("");
                break;
            case R.id.password_switch:  // 查看或隐藏密码
                // Each tap swaps the field between the hidden and visible password input types and
                // changes the icon to match.
                if (passwordVisible) {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordSwitchIcon.setImageResource(R.drawable.ic_bukeshi);
                    passwordVisible = false;
                } else {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordSwitchIcon.setImageResource(R.drawable.ic_keshi);
                    passwordVisible = true;
                }
                break;
            case R.id.login_in:  // 登录（更换界面）
                // Login mode hides the register area and the complete-register button, and shows
                // the forgot-password link, the social login row and the login button; the text
                // already entered is kept.
                leftIcon.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.INVISIBLE);
                registerArea.setVisibility(View.GONE);
                forgetPwdView.setVisibility(View.VISIBLE);
                userAgreementsArea.setVisibility(View.INVISIBLE);
                wechatLoginArea.setVisibility(View.VISIBLE);
                bindLoginButton.setVisibility(View.VISIBLE);
                completeRegisterButton.setVisibility(View.GONE);
                break;
            case R.id.register: // 注册
                // Register mode hides the social row and forgot-password link and clears phone and
                // password. Clearing the password runs its watcher, which resets both buttons to
                // the inactive style.
                leftIcon.setVisibility(View.INVISIBLE);
                rightIcon.setVisibility(View.VISIBLE);
                registerArea.setVisibility(View.VISIBLE);
                forgetPwdView.setVisibility(View.INVISIBLE);
                userAgreementsArea.setVisibility(View.VISIBLE);
                wechatLoginArea.setVisibility(View.INVISIBLE);
                // 清除输入框中的内容
                phoneEdit.setText("");
                passwordEdit.setText("");
                bindLoginButton.setVisibility(View.GONE);
                completeRegisterButton.setVisibility(View.VISIBLE);
                break;
            case R.id.to_main_activity:  // 跳转到主界面
                finish();
                break;
            case R.id.complete_registr: // 完成注册
                submitRegister();
                break;
            case R.id.user_agreements:  // 点击跳转到用户协议
                Bundle bundle = new Bundle();
                // The agreement page address is built by UrlUtils and passed to the web view
                // screen under the "url" key.
                bundle.putString("url", UrlUtils.buildUrl("http://social.example/agreements/customer.html"));
                IntentUtils.startActivity(activity, CustomerWebViewActivity.class, bundle);
                break;

            case R.id.forget_pwd:
                IntentUtils.startActivity(activity, ForgetPwdActivity.class);
                break;
            case R.id.wechat_login_iv:
                // Each social branch first checks that the platform's app is installed and
                // otherwise shows a toast. The auth result then arrives in authListener.
                if (!shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    showLongCenterToastRes(R.string.uninstall_wechat);
                } else {
                    showDefaultLoading();
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                }
                break;
            case R.id.qq_login_iv:
                if (!shareApi.isInstall(this, SHARE_MEDIA.QQ)) {
                    showLongCenterToastRes(R.string.uninstall_qq);
                } else {
                    // QQ also asks for write-storage permission, and only the granted callback
                    // starts the auth request and shows loading.
                    PermissionUtils.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1110, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            showDefaultLoading();
                            UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
                        }
                    });
                }
                break;
            case R.id.sina_login_iv:
                if (!shareApi.isInstall(this, SHARE_MEDIA.SINA)) {
                    showLongCenterToastRes(R.string.uninstall_sina);
                } else {
                    showDefaultLoading();
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
                }
                break;
            default:
                break;
        }
    }

    private void onLoginClicked() {
        String account = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // This only stops the case where both fields are empty; a single empty field passes here
        // and is caught by validateLoginInput.
        if (TextUtils.isEmpty(account) && TextUtils.isEmpty(password)) {
            showLongCenterToast(getStringRes(R.string.null_msg));
        } else {
            KeyboardUtils.hideKeyboard(activity);
            // The account and password are saved before validation, so even rejected input is
            // stored and refills the form next time; the password field is still cleared on
            // launch.
            SharedPreferenceUtil.setPrefString("account", account);
            SharedPreferenceUtil.setPrefString("password", password);

            // Login with account and password.
            loginWithPassword();
        }
    }

    /**
     * One listener serves all three platforms. onComplete chooses the branch by platform, and a
     * successful server check returns through setResultData to onLoginSuccess.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            System.err.println("---onStart---");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, final Map<String, String> userInfo) {

            // Each branch reads the platform's user id ("unionid" for WeChat, "id" for Weibo,
            // "openid" for QQ) and sends a check request with the user_type resource. An error
            // hook is attached, and when that request fails the hook opens BindPhoneActivity with
            // the profile.
            if (userInfo != null) {
                if (share_media == SHARE_MEDIA.WEIXIN) {
                    String unionid = userInfo.get("unionid");

                    WeixinVerifyRequest weixinVerifyRequest = new WeixinVerifyRequest();
                    weixinVerifyRequest.setUnionId(unionid);
                    weixinVerifyRequest.setUserType(LoginActivity.this.getResources().getString(R.string.user_type));
                    RequestOptions rq = new RequestOptions();
                    // Unverified account: go to phone binding with the platform profile.
                    rq.errorHook = new RequestOptions.ErrorHook() {
                        @Override
                        public boolean onError(RetrofitError retrofitError, RequestOptions requestOptions) {
                            // The profile is copied field by field from the SDK map; any key the
                            // map lacks becomes null in the object.
                            WeixinUserInfo weixinUserInfo = new WeixinUserInfo();
                            weixinUserInfo.city = userInfo.get("city");
                            weixinUserInfo.language = userInfo.get("language");
                            weixinUserInfo.country = userInfo.get("country");
                            weixinUserInfo.province = userInfo.get("province");
                            weixinUserInfo.nickname = userInfo.get("nickname");
                            weixinUserInfo.unionId = userInfo.get("unionid");
                            weixinUserInfo.openId = userInfo.get("openid");
                            weixinUserInfo.sex = userInfo.get("sex");
                            weixinUserInfo.headImgUrl = userInfo.get("headimgurl");
                            Bundle bundle = new Bundle();
                            // The "type" extra tells BindPhoneActivity which platform the JSON in
                            // "data" belongs to: 15 here, 35 for Weibo and 25 for QQ.
                            bundle.putInt("type", 15);
                            String wechatdata = JsonUtil.toJson(weixinUserInfo);
                            bundle.putString("data", wechatdata);
                            IntentUtils.startActivity(LoginActivity.this.activity, BindPhoneActivity.class, bundle);
                            return true;
                        }
                    };

                    accountPresenter.verifyWeixinUser(weixinVerifyRequest, rq);
                } else if (share_media == SHARE_MEDIA.SINA) {
                    String id = userInfo.get("id");
                    WeiboVerifyRequest weiboVerifyRequest = new WeiboVerifyRequest();
                    weiboVerifyRequest.setUid(id);
                    weiboVerifyRequest.setUserType(LoginActivity.this.getResources().getString(R.string.user_type));
                    RequestOptions rq = new RequestOptions();
                    rq.errorHook = new RequestOptions.ErrorHook() {
                        @Override
                        public boolean onError(RetrofitError retrofitError, RequestOptions requestOptions) {
                            WeiboUserInfo weiboUserInfo = new WeiboUserInfo();
                            weiboUserInfo.gender = userInfo.get("gender");
                            weiboUserInfo.iconUrl = userInfo.get("iconurl");
                            weiboUserInfo.id = userInfo.get("id");
                            weiboUserInfo.screenName = userInfo.get("screen_name");

                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 35);
                            String wechatdata = JsonUtil.toJson(weiboUserInfo);
                            bundle.putString("data", wechatdata);
                            IntentUtils.startActivity(LoginActivity.this.activity, BindPhoneActivity.class, bundle);
                            return true;
                        }
                    };
                    accountPresenter.verifyWeiboUser(weiboVerifyRequest, rq);
                } else if (share_media == SHARE_MEDIA.QQ) {
                    String openid = userInfo.get("openid");

                    QqVerifyRequest qqVerifyRequest = new QqVerifyRequest();
                    qqVerifyRequest.setOpenId(openid);
                    qqVerifyRequest.setUserType(LoginActivity.this.getResources().getString(R.string.user_type));
                    RequestOptions rq = new RequestOptions();
                    rq.errorHook = new RequestOptions.ErrorHook() {
                        @Override
                        public boolean onError(RetrofitError retrofitError, RequestOptions requestOptions) {
                            // The QQ error path asks for storage permission again, and the binding
                            // screen opens only inside the granted callback.
                            PermissionUtils.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1110, new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    QqUserInfo qqUserInfo = new QqUserInfo();
                                    qqUserInfo.gender = userInfo.get("gender");
                                    qqUserInfo.profileImageUrl = userInfo.get("profile_image_url");
                                    qqUserInfo.openId = userInfo.get("openid");
                                    qqUserInfo.screenName = userInfo.get("screen_name");

                                    Bundle bundle = new Bundle();
                                    bundle.putInt("type", 25);
                                    String wechatdata = JsonUtil.toJson(qqUserInfo);
                                    bundle.putString("data", wechatdata);
                                    IntentUtils.startActivity(activity, BindPhoneActivity.class, bundle);
                                }
                            });
                            return true;
                        }
                    };
                    accountPresenter.verifyQqUser(qqVerifyRequest, rq);
                }
            } else {
                // A null profile is only logged with the status code from the SDK; the loading
                // dialog stays until onStop.
                Log.d("TestData", "发生错误：" + i);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            System.err.println("---onError---");
            // Closes the loading shown before getPlatformInfo, and shows the SDK's error message
            // only when it has text.
            dismissLoadingDialog();
            if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                showLongCenterToast(throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            // Cancel only logs; the loading dialog stays until onStop closes it.
            System.err.println("---onCancel---");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to Umeng so that an auth started by getPlatformInfo can finish and
        // reach authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 登录页确保点击只退出APP，需判断退出标志
     */
    @Override
    protected boolean isDoubleBackExit() {
        // The "exit_app" extra defaults to true, so without it Back goes to the base class's
        // handling.
        return getIntent().getBooleanExtra("exit_app", true);
    }

    @Override
    protected void overridePendingExit() {
        // Applies the enter and exit animations when this screen closes.
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

}
