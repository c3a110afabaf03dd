package com.easemob.chat;

/** Stand-in for the Easemob chat SDK's EMChat (the SDK is not served): holds the debug switch. */
public class EMChat {
    private static final EMChat INSTANCE = new EMChat();

    private boolean debugMode;

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
