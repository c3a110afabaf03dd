package com.easemob.easeui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.widget.EaseChatMessageList;
import com.easemob.easeui.widget.chatrow.EaseChatRow;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for EaseUI's message adapter (the chat SDK is not served): the messages of one
 * conversation as last refreshed, each drawn by the app's row, the provider's or the standard one.
 */
public class EaseMessageAdapter extends BaseAdapter {
    private final Context context;
    private final String toChatUsername;
    private final EaseChatMessageList messageList;
    private final EaseCustomChatRowProvider customChatRowProvider;
    private List<EMMessage> messages = new ArrayList<EMMessage>();

    public EaseMessageAdapter(Context context, String toChatUsername, EaseChatMessageList messageList,
                              EaseCustomChatRowProvider customChatRowProvider) {
        this.context = context;
        this.toChatUsername = toChatUsername;
        this.messageList = messageList;
        this.customChatRowProvider = customChatRowProvider;
    }

    public void refresh() {
        List<EMMessage> all = EMChatManager.getInstance().getConversation(toChatUsername).getAllMessages();
        synchronized (all) {
            messages = new ArrayList<EMMessage>(all);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMMessage message = getItem(position);
        EaseChatMessageList.IBindView binder = messageList.iBindView;
        EaseChatRow row = binder == null ? null : binder.createChatRow(context, message, position, this);
        if (row == null && customChatRowProvider != null) {
            row = customChatRowProvider.getCustomChatRow(message, position, this);
        }
        if (row == null) {
            row = new EaseChatRow(context, message, position, this);
        }
        if (binder != null) {
            binder.onBindView(row, message, position);
        }
        return row;
    }
}
