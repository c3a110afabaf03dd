package com.easemob.chat;

/** Stand-in for the Easemob chat SDK's group manager (the SDK is not served): the app has no groups. */
public class EMGroupManager {
    private static final EMGroupManager INSTANCE = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    public void loadAllGroups() {
    }
}
