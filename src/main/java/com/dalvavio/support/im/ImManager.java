package com.dalvavio.support.im;

import android.content.Context;

import com.dalvavio.support.app.MNJBaseApplication;
import com.easemob.chat.EMChat;

/** The chat SDK of the app, set up once per process. */
public class ImManager {
    private static final ImManager INSTANCE = new ImManager();

    public static ImManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        EMChat.getInstance().setDebugMode(MNJBaseApplication.getInstance().isDebug);
        MNJBaseApplication.getInstance().imInitSuccess = true;
    }
}
