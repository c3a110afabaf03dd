package com.dalvavio.support.im;

import com.easemob.chat.EMChatManager;

/**
 * IM 当前用户资料
 */
public class ImUserUtils {

    /** 更新当前用户在 IM 中的昵称，未登录时返回 false */
    public static boolean updateCurrentUserNick(String nick) {
        return EMChatManager.getInstance().updateCurrentUserNick(nick);
    }
}
