package com.easemob.chatuidemo;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

/**
 * Stand-in for the Easemob demo's DemoHelper (the chat SDK is not served): the app's chat login
 * state over the stand-in EMChatManager.
 */
public class DemoHelper {
    private static final DemoHelper INSTANCE = new DemoHelper();

    private Context appContext;
    private String currentUserName;
    private final UserProfileManager userProfileManager = new UserProfileManager();

    public static DemoHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context;
        EMChat.getInstance().init(context);
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().isLoggedIn();
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMChatManager.getInstance().logout();
        currentUserName = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void setCurrentUserName(String username) {
        currentUserName = username;
    }

    public String getCurrentUsernName() {
        return currentUserName;
    }

    public void registerGroupAndContactListener() {
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    /** The current user's chat profile; the stand-in keeps none beyond the nick in EMChatManager. */
    public static class UserProfileManager {
        public void asyncGetCurrentUserInfo() {
        }
    }
}
