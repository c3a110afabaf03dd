/*
 * Reads whether push is turned off from a string preference.
 */
package com.dalvavio.support.settings;

import com.dalvavio.support.utils.SharedPreferenceUtil;

/** 推送设置：用户关闭推送后不再登录推送 */
public class PushSettings {
    private static final String KEY_PUSH_DISABLED = "push_disabled";

    public static boolean isPushDisabled() {
        // parseBoolean is true only for "true" in any case; any other text, or null, gives false.
        return Boolean.parseBoolean(SharedPreferenceUtil.getPrefString(KEY_PUSH_DISABLED, "false"));
    }
}
