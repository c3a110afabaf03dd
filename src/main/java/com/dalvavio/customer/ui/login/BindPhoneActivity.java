/*
 * Lets a user who signed in through WeChat, QQ or Weibo bind a phone number and then finishes the
 * login. The login type and a JSON profile arrive as intent extras. A bind tap sends that
 * platform's register request. setResultData then turns each register reply into a verify request,
 * and each verify reply into onLoginSuccess, which stores credentials and opens the home screen.
 * The phone and captcha that checkInput reads are kept in fields used by both the bind requests
 * and onLoginSuccess. requestCaptcha asks the server to send the code beforehand.
 */
package com.dalvavio.customer.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.utils.EaseCommonUtils;
import com.google.gson.reflect.TypeToken;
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
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.presenter.impl.AccountPresenter;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.SharedPreferenceUtil;
import com.dalvavio.support.utils.CaptchaCountdown;
import com.dalvavio.support.utils.UrlUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.umeng.socialize.UMShareAPI;

import io.swagger.client.model.QqRegisterRequest;
import io.swagger.client.model.QqVerifyRequest;
import io.swagger.client.model.User;
import io.swagger.client.model.WeiboRegisterRequest;
import io.swagger.client.model.WeiboVerifyRequest;
import io.swagger.client.model.WeixinRegisterRequest;
import io.swagger.client.model.WeixinVerifyRequest;

import retrofit.RequestOptions;

public class BindPhoneActivity extends CustomerBaseActivity {


    /**
     * Compared against the "type" intent extra. A missing extra reads as 0, which matches none of
     * these, so a bind tap then falls through to the agreement page in onClick.
     */
    public static final int WECHAT_LOGIN_TYPE = 15;
    public static final int QQ_LOGIN_TYPE = 25;
    public static final int WEIBO_LOGIN_TYPE = 35;

    private EditText captchaInput;
    private EditText phoneInput;
    private Button captchaButton;
    /**
     * Holds wechatUser.sex parsed as an int in initView. bindPhone sends it as the sex of the
     * WeChat register request, and nothing else here reads it.
     */
    private int captchaCountdown;
    /**
     * Created empty in initData. onLoginSuccess gives it the bound phone as its username and
     * publishes it through MNJApplication.setUser.
     */
    private User userInfo;
    private WeixinUserInfo wechatUser;
    private AppointmentPresenter loginHelper;

    private CheckBox agreementCheckBox;//用户协议
    private String phoneNumber;
    private String captchaCode;
    /**
     * Made once in initData and refilled on every WeChat bind attempt, so each attempt overwrites
     * the fields set by the previous one.
     */
    private WeixinRegisterRequest bindPhoneRequest;
    private AccountPresenter presenter;
    private int loginType;
    private QqUserInfo qqUser;
    private WeiboUserInfo weiboUser;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_bind_phone);
        loginHelper = new AppointmentPresenter(this);
        userInfo = new User();
        bindPhoneRequest = new WeixinRegisterRequest();
        // The same "data" JSON is parsed into all three profile types, and later code reads only
        // the one matching loginType. initView reads wechatUser.sex whatever the type, so this
        // must run before initView.
        String userInfoStr = getIntent().getStringExtra("data");
        loginType = getIntent().getIntExtra("type", 0);
        qqUser = MNJBaseApplication.getGson().fromJson(userInfoStr, new TypeToken<QqUserInfo>() {
        }.getType());
        wechatUser = MNJBaseApplication.getGson().fromJson(userInfoStr, new TypeToken<WeixinUserInfo>() {
        }.getType());
        weiboUser=MNJBaseApplication.getGson().fromJson(userInfoStr, new TypeToken<WeiboUserInfo>() {
        }.getType());
    }

    @Override
    protected void initView() {

        setTopBarCenterTextRes(R.string.bind_phone);
        setTopBarLeftImageRes(R.drawable.guangbi);

        TextView xieyi = findViewCompat(R.id.xieyi);
        agreementCheckBox = findViewCompat(R.id.iv_choose);
        Button bind_phone=(Button)findViewCompat(R.id.bind_phone_login_in);
        captchaButton = findViewCompat(R.id.register_btn_getCaptcha);
        agreementCheckBox.setChecked(true);
        captchaButton.setOnClickListener(this);
        bind_phone.setOnClickListener(this);
        xieyi.setOnClickListener(this);
        topBarLeftImage.setOnClickListener(this);
        xieyi.setText(R.string.xieyi);

        captchaInput = findViewCompat(R.id.et_captcha);
        phoneInput = findViewCompat(R.id.bind_phone_num);

        captchaCountdown = NumberUtils.parseInt(wechatUser.sex);

        // Returning false leaves the editor action to its default handling.
        captchaInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });

        // Serves every captcha, register and verify call made from this screen.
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

    @Override
    public void setResultData(String type, Object resultData) {

        // A register reply for a platform triggers that platform's verify request, and a verify
        // reply finishes the login; resultData itself is not read and other types are ignored. For
        // example, a QQ bind gets a REGISTERUSERBYQQ reply, which calls registerByQQ, and the
        // VERIFYUSERBYQQ reply to that calls onLoginSuccess.
        if (type.equalsIgnoreCase(Constants.REQUEST_TYPE.REGISTERUSERBYWEIXIN.toString())) {
            registerByWeixin();
        } else if (type.equalsIgnoreCase(Constants.REQUEST_TYPE.VERIFYUSERBYWEIXIN.toString())) {
            onLoginSuccess();
        } else if (type.equalsIgnoreCase(Constants.REQUEST_TYPE.REGISTERUSERBYQQ.toString())) {
            registerByQQ();
        } else if (type.equalsIgnoreCase(Constants.REQUEST_TYPE.VERIFYUSERBYQQ.toString())) {
            onLoginSuccess();
        } else if (type.equalsIgnoreCase(Constants.REQUEST_TYPE.REGISTERUSERBYWEIBO.toString())) {
            registerByWeibo();
        } else if (type.equalsIgnoreCase(Constants.REQUEST_TYPE.VERIFYUSERBYWEIBO.toString())) {
            onLoginSuccess();
        }
    }


    /**
     * Reads both fields into phoneNumber and captchaCode, which the bind methods and
     * onLoginSuccess then use. Only emptiness is checked, phone first; the mobile-number format
     * check happens only in requestCaptcha. With both fields empty, the phone toast shows and the
     * phone field takes focus.
     */
    public boolean checkInput() {
        phoneNumber = phoneInput.getText().toString();
        captchaCode = captchaInput.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToastRes(R.string.phone_number_cannot_be_empty);
            phoneInput.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(captchaCode)) {
            showToastRes(R.string.captcha_cannot_be_empty);
            captchaInput.requestFocus();
            return false;
        } else {
            return true;
        }

    }

    /**
     * Stores the login data and opens the home screen
     */
    private void onLoginSuccess() {
        // Stores the platform id under a per-platform key: unionId for WeChat, openId for QQ and
        // id for Weibo. An unknown login type stores none.
        if (loginType == WECHAT_LOGIN_TYPE) {
            SharedPreferenceUtil.setPrefString("wechat_token", wechatUser.unionId);
        } else if (loginType == QQ_LOGIN_TYPE) {
            SharedPreferenceUtil.setPrefString("qq_token", qqUser.openId);
        } else if (loginType == WEIBO_LOGIN_TYPE) {
            SharedPreferenceUtil.setPrefString("sina_token", weiboUser.id);
        }
        // The verification answers a token only; the user signs in as the phone just bound.
        userInfo.setUsername(phoneNumber);
        SharedPreferenceUtil.setPrefString("name", userInfo.getUsername());
        SharedPreferenceUtil.setPrefString("pass", userInfo.getPassword());
        // Both IM values are built the same way from the application id and the user_type string.
        // For an id of 42, both become "42_" followed by that string.
        final String imLoginName = MNJApplication.getId() + "_" + getStringRes(R.string.user_type);
        final String im_id = MNJApplication.getId() + "_" + getStringRes(R.string.user_type);
        MNJApplication.getInstance().imUserName = imLoginName;
        MNJApplication.getInstance().imPass = im_id;
        // Starts loading the profile for the id before leaving. The screen finishes right after
        // opening HomeActivity, so Back does not return here.
        loginHelper.loadUserInfo(MNJApplication.getId());
        MNJApplication.setUser(userInfo);
        IntentUtils.startActivity(activity, HomeActivity.class);
        this.finish();
    }

    /**
     * oauth auth and login WEIBO
     */
    public void registerByWeibo() {
        // Second step for Weibo, run after the register reply: verifies the uid so that the
        // VERIFYUSERBYWEIBO reply can finish the login.
        WeiboVerifyRequest request = new WeiboVerifyRequest();
        request.setUid(weiboUser.id);
        request.setUserType(getResources().getString(R.string.user_type));
        presenter.verifyWeiboUser(request, new RequestOptions());
    }

    /**
     * oauth auth and login QQ
     *
     */
    public void registerByQQ() {
        // Second step for QQ, run after the register reply: verifies the openId so that the
        // VERIFYUSERBYQQ reply can finish the login.
        QqVerifyRequest request = new QqVerifyRequest();
        request.setOpenId(qqUser.openId);
        request.setUserType(getResources().getString(R.string.user_type));
        presenter.verifyQqUser(request, new RequestOptions());
    }


    /**
     * oauth auth and login WEIXIN
     */
    public void registerByWeixin() {
        // Second step for WeChat, run after the register reply: verifies the unionId so that the
        // VERIFYUSERBYWEIXIN reply can finish the login.
        WeixinVerifyRequest request = new WeixinVerifyRequest();
        request.setUnionId(wechatUser.unionId);
        request.setUserType(getResources().getString(R.string.user_type));
        presenter.verifyWeixinUser(request, new RequestOptions());
    }

    /**
     * 绑定
     */
    public void bindPhone() {
        // Without network only a toast shows. Otherwise checkInput must pass before anything is
        // copied into the shared request.
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            showToastRes(R.string.network_isnot_available);
        } else {
            if (checkInput()) {
                // Profile fields come from the WeChat JSON. Sex is the pre-parsed
                // captchaCountdown, and phone and captcha are the values checkInput has just
                // stored.
                bindPhoneRequest.setNickname(wechatUser.nickname);
                bindPhoneRequest.setLanguage(wechatUser.language);
                bindPhoneRequest.setHeadImgUrl(wechatUser.headImgUrl);
                bindPhoneRequest.setCity(wechatUser.city);
                bindPhoneRequest.setCountry(wechatUser.country);
                bindPhoneRequest.setProvince(wechatUser.province);
                bindPhoneRequest.setOpenId(wechatUser.openId);
                bindPhoneRequest.setSex(captchaCountdown);
                bindPhoneRequest.setUnionId(wechatUser.unionId);
                bindPhoneRequest.setPhone(phoneNumber);
                bindPhoneRequest.setCaptcha(captchaCode);
                bindPhoneRequest.setUserType(getResources().getString(R.string.user_type));
                presenter.registerUserByWeixin(bindPhoneRequest);
            }
        }
    }

    /**
     * 微博绑定
     */
    private void bindWithWeibo(){
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            showToastRes(R.string.network_isnot_available);
        } else {
            if (checkInput()) {
                // Unlike the WeChat path, this builds a fresh request on each attempt. The uid,
                // screen name and gender come from the Weibo JSON.
                WeiboRegisterRequest bindRequest = new WeiboRegisterRequest();
                bindRequest.setUid(weiboUser.id);
                bindRequest.setUserType(getResources().getString(R.string.user_type));
                bindRequest.setCaptcha(captchaCode);
                bindRequest.setPhone(phoneNumber);
                bindRequest.setScreenName(weiboUser.screenName);
                bindRequest.setGender(weiboUser.gender);
                presenter.registerUserByWeibo(bindRequest);
            }

        }
    }

    /**
     * qq绑定
     */
    private void bindWithQQ() {
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            showToastRes(R.string.network_isnot_available);
        } else {
            if (checkInput()) {
                // Uses a fresh request each attempt. QQ's screenName is sent as the nickname and
                // its profileImageUrl as the picture.
                QqRegisterRequest bindRequest = new QqRegisterRequest();
                bindRequest.setOpenId(qqUser.openId);
                bindRequest.setUserType(getResources().getString(R.string.user_type));
                bindRequest.setCaptcha(captchaCode);
                bindRequest.setPhone(phoneNumber);
                bindRequest.setProfileImageUrl(qqUser.profileImageUrl);
                bindRequest.setNickname(qqUser.screenName);
                bindRequest.setGender(qqUser.gender);
                presenter.registerUserByQQ(bindRequest);
            }

        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before any handling.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.mIvTopBarLeftImageAction:
                finish();
                break;
            //获取验证码
            case R.id.register_btn_getCaptcha:
                requestCaptcha();
                break;
            //立即绑定
            case R.id.bind_phone_login_in:
                // The agreement box starts checked in initView. Unchecking it blocks every bind
                // path below.
                if(!agreementCheckBox.isChecked()){
                    showToast("请先同意青禾用户协议");
                    break;
                }
                if(loginType==WECHAT_LOGIN_TYPE){
                    bindPhone();
                    break;
                }else if(loginType==QQ_LOGIN_TYPE){
                    bindWithQQ();
                    break;
                }else if(loginType==WEIBO_LOGIN_TYPE){
                    bindWithWeibo();
                    break;
                }
                // no break: any other login type opens the agreement page
            //使用协议
            case R.id.xieyi:
                Bundle bundle1 = new Bundle();
                // Opens the customer agreement page, built through UrlUtils, in the in-app web
                // view.
                bundle1.putString("url", UrlUtils.buildUrl("http://social.example/agreements/customer.html"));
                IntentUtils.startActivity(activity, CustomerWebViewActivity.class, bundle1);
                break;
            default:
                break;
        }
    }

    /**
     * Checks that the phone is non-empty and is a mobile number. It then requests a code and
     * starts the countdown on the captcha button at once, without waiting for the server's answer.
     * If a check fails, a toast shows and the phone field takes focus.
     */
    public void requestCaptcha() {
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            Toast toast = Toast.makeText(this, R.string.network_isnot_available, 0);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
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
                new CaptchaCountdown(captchaButton, Color.parseColor("#FFD300"), R.drawable.captcha_gray).start();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI so its sign-in callbacks are delivered.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void overridePendingExit() {
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

}
