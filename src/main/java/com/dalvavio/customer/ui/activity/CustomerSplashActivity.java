/*
 * Extends the shared splash screen with this app's background, an optional web page, a chat login
 * for users without a stored token, and the choice of the next screen. With no token, a stored
 * temporary chat id is reused for login. Otherwise a new id is requested, and setResultData stores
 * it and logs in with it. goToMain opens either the intro or the home screen and then closes the
 * splash.
 */
package com.dalvavio.customer.ui.activity;

import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.login.CustomerGuideActivity;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.presenter.impl.AppointPresenter;
import com.dalvavio.support.ui.activity.SplashActivity;
import com.dalvavio.support.utils.SharedPreferenceUtil;
import com.dalvavio.support.utils.UrlUtils;
import com.dalvavio.support.utils.IntentUtils;

import io.swagger.client.model.Response;

/**
 * 闪屏页面
 */
public class CustomerSplashActivity extends SplashActivity {

    private AppointPresenter loginPresenter;

    @Override
    protected void initViews() {
        super.initViews();
        // Replaces the shared splash background with this app's image.
        findViewCompat(R.id.splash_root).setBackgroundResource(R.drawable.customer_splash_bg);
        loginPresenter = new AppointPresenter(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The page loads unless the open_question_page preference is false; it defaults to true,
        // so it loads when the preference has never been set.
        if (SharedPreferenceUtil.getPrefBoolean("open_question_page", true)) {
            WebView webView = (WebView) findViewById(R.id.webView);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.loadUrl(UrlUtils.buildUrl("/private/index.html"));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The chat login runs only when no MNJ_TOKEN is stored; with a token, nothing else happens
        // here.
        String token = SharedPreferenceUtil.getPrefString("MNJ_TOKEN", null);
        String tempChatId = SharedPreferenceUtil.getPrefString("temp_chat_id", null);
        if (TextUtils.isEmpty(token)) {
            if (TextUtils.isEmpty(tempChatId)) {
                // Requests a temporary chat id using the device IMEI and this app's type string.
                loginPresenter.getChatId(MNJBaseApplication.getInstance().getImei(), getStringRes(R.string.app_type));
            } else {
                // The same temporary id is passed as both login arguments.
                MNJApplication.getInstance().doEMLogin(tempChatId, tempChatId);
            }
        }
    }


    @Override
    public synchronized void setResultData(String action, Object result) {
        super.setResultData(action, result);
        if (action.equalsIgnoreCase("getChatId")) {
            String tempChatId = ((Response) result).getResult();
            SharedPreferenceUtil.setPrefString("temp_chat_id", tempChatId);
            MNJApplication.getInstance().doEMLogin(tempChatId, tempChatId);
        }
    }

    @Override
    protected void goToMain() {
        // Skips navigation when the activity is already finishing, so no next screen is started
        // from a closing splash.
        if (!isFinishing()) {
            // The intro shows on the first start of each version (it stores the version it showed for).
            if (!TextUtils.equals(MNJApplication.getVersionName(), SharedPreferenceUtil.getPrefString("first_run", null))) {
                IntentUtils.startActivity(activity, CustomerGuideActivity.class);
            } else {
                IntentUtils.startActivity(activity, HomeActivity.class);
            }
            finish();
        }
    }

    @Override
    protected void overridePendingExit() {
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }
}
