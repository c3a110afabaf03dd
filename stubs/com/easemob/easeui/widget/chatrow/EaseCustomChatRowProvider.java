package com.easemob.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.easemob.chat.EMMessage;

/** Stand-in for EaseUI's custom row provider (the chat SDK is not served): rows an app draws itself. */
public interface EaseCustomChatRowProvider {
    int getCustomChatRowTypeCount();

    int getCustomChatRowType(EMMessage message);

    /** Null when the message takes the standard row. */
    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
