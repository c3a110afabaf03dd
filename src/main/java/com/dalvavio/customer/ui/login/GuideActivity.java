/*
 * Entry screen, shown full screen, that offers three ways in: WeChat sign-in through the Umeng
 * share API, the account login screen, and phone registration. The WeChat button checks that the
 * app is installed, shows a loading dialog and starts both an OAuth request and a platform-info
 * request with the two listener fields. verifyWechatUser asks the server to verify the stored
 * WeChat union id. A failed verification sends the WeChat profile map on to BindPhoneActivity. A
 * successful one arrives in setResultData, which sets up the chat account and the app user, opens
 * HomeActivity and closes this screen. Activity results are passed to the share API so it can
 * finish the authorization.
 */
package com.dalvavio.customer.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.bean.WeixinUserInfo;
import com.dalvavio.customer.ui.activity.HomeActivity;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.AccountPresenter;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.swagger.client.model.User;
import io.swagger.client.model.WeixinVerifyRequest;

import java.util.ArrayList;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.RequestOptions;

public class GuideActivity extends CustomerBaseActivity {
    private RelativeLayout wechatRegisterLayout;
    private Button phoneButton;
    private Button wechatButton;
    private RelativeLayout closeLayout;
    /**
     * Both listeners are built with this activity when the object is constructed, so each already
     * holds a reference to it before any click.
     */
    private UMAuthListener authListener = new WechatAuthListener(this);
    private UMAuthListener platformInfoListener = new WechatPlatformInfoListener(this);
    private UMShareAPI shareApi;
    private SHARE_MEDIA shareMedia;
    String pageTitle;
    String pageSubtitle;
    String authCode;
    String unionId;
    String openId;
    String accessToken;
    String refreshToken;
    String nickname;
    String avatarUrl;
    private AccountPresenter presenter;

    @Override
    protected void initLayout() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏显示
        setContentView(R.layout.activity_login_in);
        presenter = new AccountPresenter(this);
        // shareApi and shareMedia are set only here, and onClick and onActivityResult both use
        // them.
        shareApi = UMShareAPI.get(this);
        shareMedia = SHARE_MEDIA.WEIXIN;
    }

    @Override
    protected ArrayList getInitialList() {
        // The base activity receives a one-element list that holds a GuidePage bound to this
        // activity.
        ArrayList list = new ArrayList();
        GuidePage adapter = new GuidePage(this);
        list.add(adapter);
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share API needs this call to receive the result of the authorization that
        // doOauthVerify started in the WeChat app.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initViews() {
        wechatRegisterLayout = (RelativeLayout) findViewCompat(R.id.rl_wechat_register);
        phoneButton = (Button) findViewCompat(R.id.phone);
        closeLayout = (RelativeLayout) findViewCompat(R.id.close_rl);
        wechatButton = (Button) findViewCompat(R.id.btn_wechat);
        phoneButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        wechatRegisterLayout.setOnClickListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the loading dialog shown by the WeChat button whenever the screen stops, for
        // example when another activity comes to the front.
        dismissLoadingDialog();
    }

    @Override
    protected String getPageName() {
        return "guide_page";
    }

    /** Signs in with the WeChat account as LoginActivity does; an account not yet bound binds a phone. */
    void verifyWechatUser(final Map<String, String> userInfo) {
        // Only the unionId field and the user type resource go into the request; the userInfo map
        // is used only if verification fails.
        WeixinVerifyRequest request = new WeixinVerifyRequest();
        request.setUnionId(unionId);
        request.setUserType(getResources().getString(R.string.user_type));
        RequestOptions rq = new RequestOptions();
        // The error hook turns a failed verification into the bind-phone flow. It copies nine
        // profile keys from the map, such as "unionid" and "headimgurl", into a WeixinUserInfo. It
        // then serializes that object to JSON under "data", with type WECHAT_LOGIN_TYPE, and opens
        // BindPhoneActivity.
        rq.errorHook = new RequestOptions.ErrorHook() {
            @Override
            public boolean onError(RetrofitError retrofitError, RequestOptions requestOptions) {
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
                bundle.putInt("type", BindPhoneActivity.WECHAT_LOGIN_TYPE);
                bundle.putString("data", JsonUtil.toJson(weixinUserInfo));
                IntentUtils.startActivity(activity, BindPhoneActivity.class, bundle);
                return true;
            }
        };
        presenter.verifyWeixinUser(request, rq);
    }

    @Override
    public void setResultData(String requestType, Object data) {
        // Only the WeChat verification result is handled, and the type match ignores case. The
        // chat account name is the app id joined to the user type resource with an underscore, so
        // id 42 and type 2 give "42_2". The same string serves as both user name and password.
        if (requestType.equalsIgnoreCase(Constants.REQUEST_TYPE.VERIFYUSERBYWEIXIN.toString())) {
            String imAccount = MNJApplication.getId() + "_" + getStringRes(R.string.user_type);
            MNJApplication.getInstance().imUserName = imAccount;
            MNJApplication.getInstance().imPass = imAccount;
            new AppointmentPresenter(this).loadUserInfo(MNJApplication.getId());
            MNJApplication.getInstance().doEMLogin(imAccount, imAccount);
            // The app user is set to a new, empty User before HomeActivity opens; finish then
            // takes this screen off the back stack.
            MNJApplication.setUser(new User());
            IntentUtils.startActivity(activity, HomeActivity.class);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_rl:
                finish();
                break;
            case R.id.rl_wechat_register:
                // Without the WeChat app installed, a toast explains this and no request starts.
                // Otherwise the loading dialog goes up first, then the OAuth and platform-info
                // requests are sent one after the other, each with its own listener.
                if (!shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    showToastRes(R.string.uninstall_wechat);
                } else {
                    showDefaultLoading();
                    shareApi.doOauthVerify(this, shareMedia, authListener);
                    shareApi.getPlatformInfo(this, shareMedia, platformInfoListener);
                }
                break;
            case R.id.btn_wechat:
                IntentUtils.startActivity(activity, LoginActivity.class);
                break;
            case R.id.phone:
                IntentUtils.startActivity(activity, PhoneRegisterActivity.class);
                break;
        }
    }
}
