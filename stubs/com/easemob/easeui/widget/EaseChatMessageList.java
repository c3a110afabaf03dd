package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.adapter.EaseMessageAdapter;
import com.easemob.easeui.widget.chatrow.EaseChatRow;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;

/**
 * Stand-in for the app's EaseUI message list (the chat SDK is not served): the messages of one
 * conversation in a list. An app that sets iBindView makes the rows it wants and sees every row
 * after it is made.
 */
public class EaseChatMessageList extends FrameLayout {
    public IBindView iBindView;
    private final ListView listView;
    private EaseMessageAdapter messageAdapter;

    public interface IBindView {
        void onBindView(EaseChatRow row, EMMessage message, int position);

        /** Null when the message takes the standard row. */
        EaseChatRow createChatRow(Context context, EMMessage message, int position, EaseMessageAdapter adapter);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setDivider(null);
        addView(listView);
    }

    public void init(String toChatUsername, EaseCustomChatRowProvider customChatRowProvider) {
        messageAdapter = new EaseMessageAdapter(getContext(), toChatUsername, this, customChatRowProvider);
        listView.setAdapter(messageAdapter);
    }

    public ListView getListView() {
        return listView;
    }

    public EaseMessageAdapter getAdapter() {
        return messageAdapter;
    }

    /** Shows the conversation as it is now, scrolled to the newest message. */
    public void refreshSelectLast() {
        messageAdapter.refresh();
        listView.setSelection(messageAdapter.getCount() - 1);
    }
}
