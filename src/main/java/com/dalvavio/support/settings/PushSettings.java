package com.dalvavio.support.settings;

import com.dalvavio.support.utils.SharedPreferenceUtil;

/** Whether the user has turned push messages off. */
public class PushSettings {

    public static boolean isPushDisabled() {
        return Boolean.parseBoolean(SharedPreferenceUtil.getPrefString("push_disabled", "false"));
    }
}
