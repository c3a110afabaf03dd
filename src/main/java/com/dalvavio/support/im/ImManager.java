/*
 * One shared wrapper around the chat SDK. init starts the SDK with the application and marks it
 * started; isLoggedIn asks the SDK's chat manager.
 */
package com.dalvavio.support.im;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.dalvavio.support.app.MNJBaseApplication;

/**
 * 环信 IM 的初始化与登录状态
 */
public class ImManager {
    private static final ImManager INSTANCE = new ImManager();

    public static ImManager getInstance() {
        return INSTANCE;
    }

    public void init(MNJBaseApplication app) {
        EMChat.getInstance().init(app);
        // The flag is set only after the SDK's init returns, so an exception leaves it false.
        app.imInitSuccess = true;
    }

    /** 当前是否有 IM 会话 */
    public boolean isLoggedIn() {
        return EMChatManager.getInstance().isLoggedIn();
    }
}
