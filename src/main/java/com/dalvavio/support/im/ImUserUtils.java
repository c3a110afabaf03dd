package com.dalvavio.support.im;

import com.easemob.chat.EMChatManager;

/** The signed-in chat user's details. */
public class ImUserUtils {

    public static boolean updateCurrentUserNick(String nick) {
        return EMChatManager.getInstance().updateCurrentUserNick(nick);
    }
}
