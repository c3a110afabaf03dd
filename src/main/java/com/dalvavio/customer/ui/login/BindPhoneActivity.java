package com.dalvavio.customer.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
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
import com.dalvavio.support.utils.PreferenceUtils;
import com.dalvavio.support.utils.DateUtils2;
import com.dalvavio.support.utils.CaptchaCountdown;
import com.dalvavio.support.utils.UrlUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.umeng.socialize.UMShareAPI;

import io.swagger.client.b.eo;
import io.swagger.client.b.ep;
import io.swagger.client.b.ha;
import io.swagger.client.b.hd;
import io.swagger.client.b.he;
import io.swagger.client.b.hf;
import io.swagger.client.b.hg;

public class BindPhoneActivity extends CustomerBaseActivity {


    public static final int WECHAT_LOGIN_TYPE = 15;
    public static final int QQ_LOGIN_TYPE = 25;
    public static final int WEIBO_LOGIN_TYPE = 35;

    private EditText captchaInput;
    private EditText phoneInput;
    private Button captchaButton;
    private int captchaCountdown;
    private ha userInfo;
    private WeixinUserInfo wechatUser;
    private AppointmentPresenter loginHelper;

    private CheckBox agreementCheckBox;//用户协议
    private String phoneNumber;
    private String captchaCode;
    private hg bindPhoneRequest;
    private AccountPresenter presenter;
    private int loginType;
    private QqUserInfo qqUser;
    private WeiboUserInfo weiboUser;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_bind_phone);
        loginHelper = new AppointmentPresenter(this);
        userInfo = new ha();
        bindPhoneRequest = new hg();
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

        setTopBarTitle(R.string.bind_phone);
        setTopBarLeftImage(R.drawable.guangbi);

        TextView xieyi = findView(R.id.xieyi);
        agreementCheckBox = findView(R.id.iv_choose);
        Button bind_phone=(Button)findView(R.id.bind_phone_login_in);
        captchaButton = findView(R.id.register_btn_getCaptcha);
        agreementCheckBox.setChecked(true);
        captchaButton.setOnClickListener(this);
        bind_phone.setOnClickListener(this);
        xieyi.setOnClickListener(this);
        topBarLeftAction.setOnClickListener(this);
        xieyi.setText(Html.fromHtml(loadString(R.string.xieyi)));

        captchaInput = findView(R.id.et_captcha);
        phoneInput = findView(R.id.bind_phone_num);

        captchaCountdown = NumberUtils.toInt(wechatUser.h);

        captchaInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });

        presenter = new AccountPresenter(this);
    }

    @Override
    public void onClickTopBarLeft() {
        super.onClickTopBarLeft();
        finish();
    }

    @Override
    public boolean showTopBar() {
        return true;
    }

    @Override
    public void setResultData(String type, Object resultData) {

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


    public boolean checkInput() {
        phoneNumber = phoneInput.getText().toString();
        captchaCode = captchaInput.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(R.string.phone_number_cannot_be_empty);
            phoneInput.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(captchaCode)) {
            showToast(R.string.captcha_cannot_be_empty);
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
        if (loginType == WECHAT_LOGIN_TYPE) {
            PreferenceUtils.putString("wechat_token", wechatUser.f);
        } else if (loginType == QQ_LOGIN_TYPE) {
            PreferenceUtils.putString("qq_token", qqUser.b);
        } else if (loginType == WEIBO_LOGIN_TYPE) {
            PreferenceUtils.putString("sina_token", weiboUser.b);
        }
        PreferenceUtils.putString("name", userInfo.a());
        PreferenceUtils.putString("pass", userInfo.b());
        final String imLoginName = MNJApplication.getId() + "_" + loadString(R.string.user_type);
        final String im_id = MNJApplication.getId() + "_" + loadString(R.string.user_type);
        MNJApplication.getInstance().imUserName = imLoginName;
        MNJApplication.getInstance().imUserName = im_id;
        loginHelper.loadUserInfo(MNJApplication.getId());
        MNJApplication.setUser(userInfo);
        IntentUtils.startActivity(context, HomeActivity.class);
        this.finish();
    }

    /**
     * oauth auth and login WEIBO
     */
    public void registerByWeibo() {
        hd request = new hd();
        request.a(weiboUser.b);
        request.b(getResources().getString(R.string.user_type));
        presenter.verifyUserByWeibo(request);
    }

    /**
     * oauth auth and login QQ
     *
     */
    public void registerByQQ() {
        eo request = new eo();
        request.a(qqUser.b);
        request.b(getResources().getString(R.string.user_type));
        presenter.verifyUserByQQ(request);
    }


    /**
     * oauth auth and login WEIXIN
     */
    public void registerByWeixin() {
        hf request = new hf();
        request.a(wechatUser.f);
        request.b(getResources().getString(R.string.user_type));
        presenter.verifyUserByWeixin(request);
    }

    /**
     * 绑定
     */
    public void bindPhone() {
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            showToast(R.string.network_isnot_available);
        } else {
            if (checkInput()) {
                bindPhoneRequest.g(wechatUser.e);
                bindPhoneRequest.e(wechatUser.b);
                bindPhoneRequest.h(wechatUser.i);
                bindPhoneRequest.d(wechatUser.a);
                bindPhoneRequest.f(wechatUser.c);
                bindPhoneRequest.c(wechatUser.d);
                bindPhoneRequest.i(wechatUser.g);
                bindPhoneRequest.a(captchaCountdown);
                bindPhoneRequest.j(wechatUser.f);
                bindPhoneRequest.a(phoneNumber);
                bindPhoneRequest.b(captchaCode);
                bindPhoneRequest.k(getResources().getString(R.string.user_type));
                presenter.registerUserByWeixin(bindPhoneRequest);
            }
        }
    }

    /**
     * 微博绑定
     */
    private void bindWithWeibo(){
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            showToast(R.string.network_isnot_available);
        } else {
            if (checkInput()) {
                he bindRequest = new he();
                bindRequest.e(weiboUser.b);
                bindRequest.f(getResources().getString(R.string.user_type));
                bindRequest.b(captchaCode);
                bindRequest.a(phoneNumber);
                bindRequest.d(weiboUser.d);
                bindRequest.c(weiboUser.a);
                presenter.registerUserByWeibo(bindRequest);
            }

        }
    }

    /**
     * qq绑定
     */
    private void bindWithQQ() {
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            showToast(R.string.network_isnot_available);
        } else {
            if (checkInput()) {
                ep bindRequest = new ep();
                bindRequest.e(qqUser.b);
                bindRequest.g(getResources().getString(R.string.user_type));
                bindRequest.b(captchaCode);
                bindRequest.a(phoneNumber);
                bindRequest.f(qqUser.c);
                bindRequest.d(qqUser.d);
                bindRequest.c(qqUser.a);
                presenter.registerUserByQQ(bindRequest);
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
            //获取验证码
            case R.id.register_btn_getCaptcha:
                requestCaptcha();
                break;
            //立即绑定
            case R.id.bind_phone_login_in:
                if(!agreementCheckBox.isChecked()){
                    showMessage("请先同意青禾用户协议");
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
                bundle1.putString("url", UrlUtils.buildUrl("http://social.example/agreements/customer.html"));
                IntentUtils.startActivityWithExtras(context, CustomerWebViewActivity.class, bundle1);
                break;
            default:
                break;
        }
    }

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
                showToast(R.string.phone_number_cannot_be_empty);
                phoneInput.requestFocus();
            } else if (!DateUtils2.isMobileNumber(phoneNumber)) {
                showToast(R.string.phone_number_illegal);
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
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void applyTransitionAnim() {
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

}
