/*
 * Base splash screen that shows a full-screen layout for up to three seconds while checking for a
 * new release and, for a logged-in user, starting the chat login service. Subclasses choose the
 * next screen in goToMain. Whichever comes first decides the path: the timer message calls
 * goToMain, while a release answer that comes in earlier with a usable version code cancels the
 * timer, calls goToMain and then opens the update dialog. An answer that arrives after the timer
 * has fired is ignored.
 */
package com.dalvavio.support.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dalvavio.support.R;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.im.ImLoginService;
import com.dalvavio.support.presenter.impl.ReleasePresenter;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.SharedPreferenceUtil;

import io.swagger.client.model.VersionInfo;

public abstract class SplashActivity extends MnjBaseActivity {
    /**
     * Time in milliseconds before the splash moves on when the release check has not answered.
     */
    private static final int SPLASH_DURATION = 3000; // 启动页展示时长
    /**
     * Set once the timer fires, so a later release answer cannot call goToMain a second time.
     */
    private boolean isTimeUp;
    private int msgGoMain = 0x7b;
    protected RelativeLayout rootLayout;

    @Override
    protected void setContentLayout() {
        final ReleasePresenter appointPresenter = new ReleasePresenter(this);
        // The release check starts as soon as the content is set, in parallel with the splash
        // timer started in initData.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutId());
        appointPresenter.checkRelease(getStringRes(R.string.app_type));
    }

    /**
     * Subclasses can override this to use their own splash layout.
     */
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    protected abstract void goToMain();

    @Override
    protected void onResume() {
        super.onResume();

        // Sets "show_change_name_dialog" only once: to "true" if "first_run" is already stored, as
        // on an existing install, or to "false" on a fresh one. Once set it is not changed here.
        String s = SharedPreferenceUtil.getPrefString("show_change_name_dialog", null);
        if (TextUtils.isEmpty(s)) {
            s = SharedPreferenceUtil.getPrefString("first_run", null);
            SharedPreferenceUtil.setPrefString("show_change_name_dialog", !TextUtils.isEmpty(s)
                    ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
        }
    }

    @Override
    public synchronized void setResultData(String type, Object data) {
        super.setResultData(type, data);
        if (Constants.REQUEST_TYPE.checkRelease.toString().equals(type) && !isFinishing()) {
            if (!isTimeUp) {
                VersionInfo info = (VersionInfo) data;
                // A version code that toIntOrDefault turns into 0 or more shows the dialog, for
                // example "12" gives 12; one that gives the -1 default changes nothing and the
                // timer still takes the user on.
                if (NumberUtils.toIntOrDefault(info.getVersionCode(), -1) > -1) {
                    // Removing the pending timer message keeps goToMain from running again when
                    // the three seconds end.
                    handler.removeCallbacksAndMessages(null);
                    goToMain();
                    // The dialog is started after goToMain, so it opens over the next screen.
                    showUpdateDialog(info);
                }
            }
        }
    }

    protected void showUpdateDialog(VersionInfo info) {
        Bundle b = new Bundle();
        b.putString("update_info", JsonUtil.toJson(info));
        IntentUtils.startActivity(activity, NewVersionDialogActivity.class, b);
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        if (msg.what == msgGoMain) {
            isTimeUp = true;
            goToMain();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The chat login runs only when a token is stored; the user name and the password are both
        // the user id, an underscore and the user_type resource, for example "42_" followed by
        // that string.
        if (MNJBaseApplication.getToken() != null) {
            Integer id = MNJBaseApplication.getId();
            String userName = id + "_" + getStringRes(R.string.user_type);
            String pwd = id + "_" + getStringRes(R.string.user_type);
            MNJBaseApplication.getInstance().imUserName = userName;
            MNJBaseApplication.getInstance().imPass = pwd;
            startImService(userName, pwd);
        }
        // Scheduled whether or not a user is logged in, so the splash always moves on after
        // SPLASH_DURATION.
        handler.sendEmptyMessageDelayed(msgGoMain, SPLASH_DURATION);
    }

    @Override
    protected void initView() {
        rootLayout = (RelativeLayout) findViewCompat(R.id.splash_root);
        initSplashView();
    }

    protected void initSplashView() {
        // Subclasses overriding this to add their own views should keep calling the status bar
        // setup.
        initStatusBar();
    }

    @Override
    protected void initEvent() {

    }

    private void startImService(String userName, String pwd) {
        Intent intent = new Intent(activity, ImLoginService.class);
        intent.putExtra("name", userName);
        intent.putExtra("pass", pwd);
        startService(intent);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void overridePendingExit() {
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    protected String getPageName() {
        return "splash_page";
    }
}
