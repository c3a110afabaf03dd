/*
 * Handles account registration, captcha requests and token retrieval against SecurityApi, and
 * reports progress and outcomes to an IView. Each request method uses the ApiClient that the
 * constructor read from MNJLibraryInitializer to build a fresh SecurityApi, then makes an
 * asynchronous Retrofit call. Results reach the view through setResultData, keyed by the string of
 * a REQUEST_TYPE. A password login goes from getTokenByUser to setTokenByUser, which stores the
 * token in the singleton and preferences and resets the library's client before it reports LOGIN.
 * Failures are logged through RequestCallback.errorBody, and only the token calls also show an
 * error.
 */
package com.dalvavio.support.presenter.impl;

import android.widget.Toast;

import com.dalvavio.support.MNJLibraryInitializer;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.LogUtil;
import com.dalvavio.support.utils.SharedPreferenceUtil;

import io.swagger.client.ApiClient;
import io.swagger.client.api.SecurityApi;
import io.swagger.client.model.Response;
import io.swagger.client.model.Token;
import io.swagger.client.model.User;

import retrofit.Callback;
import retrofit.RetrofitError;

public class SecurityPresenter {

    private final static String TAG = SecurityPresenter.class.getSimpleName();

    private ApiClient apiClient;
    private IView iView;


    public SecurityPresenter(IView iView) {
        this.iView = iView;
        // The client is read once, so this presenter keeps the reference the singleton held when
        // it was built.
        this.apiClient = MNJLibraryInitializer.getInstance().getApiClient();
    }


    /**
     * Despite the name, this carries failure outcomes too: registerUser sends the server message
     * under REGISTER whatever the code is.
     */
    public void setSucceedMsg(final Constants.REQUEST_TYPE requestType, String message) {
        iView.setResultData(requestType.toString(), message);
    }


    public void registerUser(User user) {
        iView.showLoading();

        final SecurityApi securityApi = apiClient.createService(SecurityApi.class);
        securityApi.registerUser(user, new Callback<Response>() {
            @Override
            public void success(Response response, retrofit.client.Response response2) {
                iView.hideLoading();
                // A code of 1 counts as success. Any other code only changes the log line, and the
                // view still gets the server message under REGISTER, so it has to read the message
                // to tell the two apart.
                if(response.getCode()==1){
                    LogUtil.verbose(TAG,"注册成功");
                    setSucceedMsg(Constants.REQUEST_TYPE.REGISTER, response.getMessage());
                }else{
                    LogUtil.verbose(TAG,"注册失败");
                    setSucceedMsg(Constants.REQUEST_TYPE.REGISTER, response.getMessage());
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // On a transport or HTTP error the indicator is hidden and the error body logged,
                // but nothing is sent under REGISTER and no error is shown.
                iView.hideLoading();
                LogUtil.error(TAG, ""+RequestCallback.errorBody(error));
            }
        });
    }


    public void getCaptchaByPhone(String phoneNumber) {
        iView.showLoading();

        final SecurityApi securityApi = apiClient.createService(SecurityApi.class);
        securityApi.getCaptchaByPhone(phoneNumber, new Callback<Response>() {
            @Override
            public void success(Response response, retrofit.client.Response response2) {
                iView.hideLoading();
                // The server message is passed on whatever its code, so the view can't tell a
                // rejected request from an accepted one by the key alone.
                setSucceedMsg(Constants.REQUEST_TYPE.GET_CAPTCHA_BY_PHONE , response.getMessage());
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                LogUtil.error(TAG, ""+RequestCallback.errorBody(error));
            }
        });
    }


    public void getTokenByCaptcha(User user) {
        iView.showLoading();

        final SecurityApi securityApi = apiClient.createService(SecurityApi.class);
        securityApi.getTokenByCaptcha(user, new Callback<Token>() {
            @Override
            public void success(Token token, retrofit.client.Response response) {
                iView.hideLoading();
                // The token received here goes no further. The view gets only an empty message
                // under GET_TOKEN_BY_CAPTCHA, and nothing is stored.
                setSucceedMsg(Constants.REQUEST_TYPE.GET_TOKEN_BY_CAPTCHA, "");
            }

            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                iView.showError("error:" + error.getMessage());
                LogUtil.error(TAG, ""+RequestCallback.errorBody(error));
            }
        });
    }


    public void getTokenByUser(User data) {

        iView.showLoading();

        final SecurityApi securityApi = apiClient.createService(SecurityApi.class);
        securityApi.getTokenByUser(data, new Callback<Token>() {
            @Override
            public void success(Token token, retrofit.client.Response response) {
                LogUtil.verbose(TAG, "method getTokenByUser onSuccess");
                // Loading is not hidden here. setTokenByUser hides it only when the token is null,
                // so on success the view must clear it when it handles LOGIN.
                setTokenByUser(token);
            }


            @Override
            public void failure(RetrofitError error) {
                iView.hideLoading();
                iView.showError("error:" + error.getMessage());
                LogUtil.error(TAG, ""+RequestCallback.errorBody(error));
                // The toast uses the view's context and adds to the showError call above, so a
                // failed login shows two messages.
                Toast.makeText(iView.getContext(), "请确认您的用户名或密码", Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * The order matters: the token is stored on the singleton, saved as JSON under MNJ_TOKEN, and
     * handed to resetApiClient before the view hears of LOGIN. Any request the view starts in
     * response therefore comes after all three steps.
     */
    public void setTokenByUser(Token token) {
        if (null != token) {
            LogUtil.verbose(TAG, "token received");

            MNJLibraryInitializer.getInstance().setToken(token);
            SharedPreferenceUtil.setPrefString("MNJ_TOKEN", JsonUtil.toJson(token));
            MNJLibraryInitializer.getInstance().resetApiClient(token);
            setSucceedMsg(Constants.REQUEST_TYPE.LOGIN, "");
        } else {
            iView.hideLoading();
            LogUtil.error(TAG, "returned Token is NULL ");
            iView.showError("登录失败，请重试");
        }
    }



}
