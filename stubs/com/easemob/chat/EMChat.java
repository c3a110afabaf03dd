package com.easemob.chat;

import android.content.Context;

import com.easemob.util.PathUtil;

/** Stand-in for the Easemob chat SDK's EMChat (the SDK is not served): its start-up and debug switch. */
public class EMChat {
    private static final EMChat INSTANCE = new EMChat();

    private boolean debugMode;

    public static EMChat getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK for an app: its chat store and its folders. */
    public void init(Context context) {
        EMChatManager.getInstance().init(context);
        PathUtil.getInstance().init(context);
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
