package com.dalvavio.support.presenter.impl;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.IView;

import io.swagger.client.ApiClient;
import io.swagger.client.api.SecurityApi;
import io.swagger.client.api.UserApi;
import io.swagger.client.model.QqRegisterRequest;
import io.swagger.client.model.QqVerifyRequest;
import io.swagger.client.model.Response;
import io.swagger.client.model.Token;
import io.swagger.client.model.User;
import io.swagger.client.model.WeiboRegisterRequest;
import io.swagger.client.model.WeiboVerifyRequest;
import io.swagger.client.model.WeixinRegisterRequest;
import io.swagger.client.model.WeixinVerifyRequest;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.RequestOptions;

/**
 * The account requests of the login screens: captcha, sign-in (by phone and password, or by a
 * WeChat, QQ or Weibo account), registration, binding a social account or a new number to a
 * phone, and the password change. Results reach the view under the REQUEST_TYPE names; a sign-in
 * keeps its token before the view hears of it.
 */
public class AccountPresenter {
    private IView iView;
    private ApiClient apiClient;

    public AccountPresenter(IView iView) {
        this.iView = iView;
        apiClient = MNJLibraryInitializer.getInstance().getApiClient();
    }

    private SecurityApi securityApi() {
        return apiClient.createService(SecurityApi.class);
    }

    private UserApi userApi() {
        return apiClient.createService(UserApi.class);
    }

    public void getCaptchaByPhone(String phone) {
        iView.showLoading();
        securityApi().getCaptchaByPhone(phone, new ResultCallback<Response>(iView,
                Constants.REQUEST_TYPE.GET_CAPTCHA_BY_PHONE.toString()));
    }

    /** The user name is the phone number. */
    public void login(User user) {
        iView.showLoading();
        securityApi().getTokenByUser(user, new TokenCallback(Constants.REQUEST_TYPE.LOGIN, null));
    }

    public void register(User user) {
        iView.showLoading();
        securityApi().registerUser(user, new ResultCallback<Response>(iView,
                Constants.REQUEST_TYPE.REGISTER.toString()));
    }

    public void verifyWeixinUser(WeixinVerifyRequest request, RequestOptions options) {
        iView.showLoading();
        securityApi().verifyUserByWeixin(request, new TokenCallback(Constants.REQUEST_TYPE.VERIFYUSERBYWEIXIN, options));
    }

    public void verifyQqUser(QqVerifyRequest request, RequestOptions options) {
        iView.showLoading();
        securityApi().verifyUserByQQ(request, new TokenCallback(Constants.REQUEST_TYPE.VERIFYUSERBYQQ, options));
    }

    public void verifyWeiboUser(WeiboVerifyRequest request, RequestOptions options) {
        iView.showLoading();
        securityApi().verifyUserByWeibo(request, new TokenCallback(Constants.REQUEST_TYPE.VERIFYUSERBYWEIBO, options));
    }

    public void registerUserByWeixin(WeixinRegisterRequest request) {
        iView.showLoading();
        securityApi().registerUserByWeixin(request, new ResultCallback<Response>(iView,
                Constants.REQUEST_TYPE.REGISTERUSERBYWEIXIN.toString()));
    }

    public void registerUserByQQ(QqRegisterRequest request) {
        iView.showLoading();
        securityApi().registerUserByQQ(request, new ResultCallback<Response>(iView,
                Constants.REQUEST_TYPE.REGISTERUSERBYQQ.toString()));
    }

    public void registerUserByWeibo(WeiboRegisterRequest request) {
        iView.showLoading();
        securityApi().registerUserByWeibo(request, new ResultCallback<Response>(iView,
                Constants.REQUEST_TYPE.REGISTERUSERBYWEIBO.toString()));
    }

    /** phone and captcha of the bound number, newPhone and newCaptcha of the new one. */
    public void bindPhone(User user) {
        iView.showLoading();
        userApi().changePhone(user, new ResultCallback<Response>(iView,
                Constants.REQUEST_TYPE.CHANGE_PHONE.toString()));
    }

    /** phone, oldPassword and password. */
    public void updatePassword(User user) {
        iView.showLoading();
        userApi().updatePwd(user, new ResultCallback<Response>(iView,
                Constants.REQUEST_TYPE.UPDATE_PWD.toString()));
    }

    /**
     * The token of a sign-in becomes the session's (and the REST client's) before the view gets
     * it. A failure goes first to the error hook of the request's options (i).
     */
    private class TokenCallback implements Callback<Token> {
        private final Constants.REQUEST_TYPE type;
        private final RequestOptions options;

        TokenCallback(Constants.REQUEST_TYPE type, RequestOptions options) {
            this.type = type;
            this.options = options;
        }

        @Override
        public void success(Token token, retrofit.client.Response response) {
            iView.hideLoading();
            MNJLibraryInitializer.getInstance().setToken(token);
            MNJLibraryInitializer.getInstance().resetApiClient(token);
            iView.setResultData(type.toString(), token);
        }

        @Override
        public void failure(RetrofitError error) {
            iView.hideLoading();
            if (options != null && options.errorHook != null && options.errorHook.onError(error, options)) {
                return;
            }
            Response body = null;
            try {
                body = error.getResponse() == null ? null : (Response) error.getBodyAs(Response.class);
            } catch (RuntimeException ignored) {
                // the body is not a Response: the error's own message shows instead
            }
            iView.showError(body != null && body.getMessage() != null ? body.getMessage() : error.getMessage());
        }
    }
}
