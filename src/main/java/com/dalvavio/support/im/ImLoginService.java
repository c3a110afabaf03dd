/*
 * Logs the device into the IM service on the IntentService worker thread, then records the outcome
 * on the shared MNJBaseApplication instance. Name and password come from the intent extras "name"
 * and "pass"; if either is empty, it is rebuilt as the application id, an underscore and the
 * user_type string resource. Before logging in it registers a push alias and tag, unless push is
 * disabled, and initialises the IM manager once if the application flag says that has not happened
 * yet. The login itself is asynchronous, so imLoginSuccess is only set later, by the callback.
 */
package com.dalvavio.support.im;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.dalvavio.support.R;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.settings.PushSettings;

import java.util.HashSet;
import java.util.Set;

public class ImLoginService extends IntentService {

    public ImLoginService(String name) {
        super(name);
    }

    public ImLoginService() {
        this("ImLoginService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Each credential falls back on its own, so with getId() returning 42 and user_type set to
        // "3", an empty extra becomes "42_3".
        String username = intent.getStringExtra("name");
        if (TextUtils.isEmpty(username)) {
            username = MNJBaseApplication.getId() + "_" + getResources().getString(R.string.user_type);
        }
        String pass = intent.getStringExtra("pass");
        if (TextUtils.isEmpty(pass)) {
            pass = MNJBaseApplication.getId() + "_" + getResources().getString(R.string.user_type);
        }
        // The alias is the same user name used for IM, and the single tag is the app_type string
        // resource.
        if (!PushSettings.isPushDisabled()) {
            //登陆jpush
            Set<String> tagSet = new HashSet<>();
            tagSet.add(MNJBaseApplication.getInstance().getString(R.string.app_type));
            JPushInterface.setAliasAndTags(MNJBaseApplication.getInstance(), username, tagSet);
        }
        MNJBaseApplication inst = MNJBaseApplication.getInstance();
        // Initialisation has to run before login; the flag on the application object lets repeated
        // service starts skip it.
        if (!inst.imInitSuccess) {
            //执行一次初始化
            ImManager.getInstance().init(inst);
        }
        loginIm(username, pass);
    }

    private void loginIm(final String EMUsername, final String EMPwd) {

        System.err.println("-----------im login EMUsername:" + EMUsername);
        EMChatManager.getInstance().login(EMUsername, EMPwd, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                System.err.println("----------im onSuccess----");

                // The working credentials are kept here so MessageGroupsFragment can start this
                // service again with the same values when login has not succeeded.
                MNJBaseApplication.getInstance().imUserName = EMUsername;
                MNJBaseApplication.getInstance().imPass = EMPwd;

                //标记im 登录成功
                MNJBaseApplication.getInstance().imLoginSuccess = true;

                EMGroupManager.getInstance().loadAllGroups();
                EMChatManager.getInstance().loadAllConversations();

                if (!ImUserUtils.updateCurrentUserNick(EMUsername)) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                System.err.println("-----------im progress:" + progress + ",status:" + status);
            }

            @Override
            public void onError(int code, String message) {
                System.err.println("-----------im code:" + code + ",message:" + message);
                // A failure clears the flag, so a later MessageGroupsFragment.reload starts
                // another login attempt.
                MNJBaseApplication.getInstance().imLoginSuccess = false;
            }
        });
    }

}
