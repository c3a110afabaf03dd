package com.easemob.chat;

import com.easemob.EMCallBack;

/**
 * Stand-in for the Easemob chat SDK's chat manager (the SDK is not served): keeps the chat session
 * of this process in memory. Login needs a user name and its password; the stand-in's accounts use
 * the user name as the password, as the app's chat accounts do.
 */
public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();

    private String currentUser;
    private String currentUserNick;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(String username, String password, EMCallBack callBack) {
        if (username == null || username.isEmpty() || !username.equals(password)) {
            callBack.onError(202, "invalid user name or password");
            return;
        }
        currentUser = username;
        callBack.onSuccess();
    }

    public void logout() {
        currentUser = null;
        currentUserNick = null;
    }

    public boolean isLoggedIn() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean updateCurrentUserNick(String nick) {
        if (currentUser == null) {
            return false;
        }
        currentUserNick = nick;
        return true;
    }

    public void loadAllConversations() {
    }
}
