package com.easemob.easeui.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.easeui.R;
import com.easemob.easeui.adapter.EaseMessageAdapter;
import com.easemob.easeui.widget.EaseChatMessageList;
import com.easemob.easeui.widget.EaseTitleBar;
import com.easemob.easeui.widget.chatrow.EaseChatRow;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;

/**
 * Stand-in for the app's EaseUI chat fragment (the chat SDK is not served): a one-to-one chat with
 * the user of the argument "userId" (title "title", else that user), its messages and an input
 * line. Opening it reads the conversation; each message sent goes through the listener's
 * onSetMessageAttributes, then to the stand-in chat manager, and shows in the list. Voice needs a
 * recorder, which the stand-in doesn't have.
 */
public class EaseChatFragment extends Fragment {
    protected Bundle fragmentArgs;
    protected String toChatUsername;
    protected EaseTitleBar titleBar;
    protected EaseChatMessageList messageList;
    protected ListView listView;
    protected EaseMessageAdapter messageAdapter;
    protected EditText inputView;
    private EaseChatFragmentListener chatFragmentListener;

    public interface EaseChatFragmentListener {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentArgs = getArguments();
        toChatUsername = fragmentArgs == null ? null : fragmentArgs.getString("userId");
        initView();
        setUpView();
    }

    protected void initView() {
        View root = getView();
        titleBar = (EaseTitleBar) root.findViewById(R.id.title_bar);
        messageList = (EaseChatMessageList) root.findViewById(R.id.message_list);
        listView = messageList.getListView();
        inputView = (EditText) root.findViewById(R.id.et_sendmessage);
        root.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputView.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    inputView.setText("");
                    sendTextMessage(content);
                }
            }
        });
    }

    protected void setUpView() {
        String title = fragmentArgs.getString("title");
        titleBar.setTitle(TextUtils.isEmpty(title) ? toChatUsername : title);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        EMChatManager.getInstance().getConversation(toChatUsername).markAllMessagesAsRead();
        messageList.init(toChatUsername, chatFragmentListener == null ? null : chatFragmentListener.onSetCustomChatRowProvider());
        messageAdapter = messageList.getAdapter();
        messageList.refreshSelectLast();
    }

    public void setChatFragmentListener(EaseChatFragmentListener chatFragmentListener) {
        this.chatFragmentListener = chatFragmentListener;
    }

    /** The app's own row for a message, null for the standard row. */
    public EaseChatRow createChatRow(Context context, EMMessage message, int position, EaseMessageAdapter adapter) {
        return null;
    }

    protected void showChatroomToast(String toastContent) {
        Toast.makeText(getActivity(), toastContent, Toast.LENGTH_SHORT).show();
    }

    public void onBackPressed() {
        getActivity().finish();
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendImageMessage(String imagePath) {
        sendMessage(EMMessage.createSendMessage(EMMessage.Type.IMAGE, new FileMessageBody(imagePath), toChatUsername));
    }

    protected void sendFileMessage(String filePath) {
        sendMessage(EMMessage.createSendMessage(EMMessage.Type.FILE, new FileMessageBody(filePath), toChatUsername));
    }

    /**
     * thumbPath and videoLength are ignored in this stub, so the message carries only the video's
     * path, unlike EaseUI's fragment, which also puts the thumbnail and the length in the video
     * message.
     */
    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        sendMessage(EMMessage.createSendMessage(EMMessage.Type.VIDEO, new FileMessageBody(videoPath), toChatUsername));
    }

    /**
     * length is ignored in this stub, unlike EaseUI's fragment, which keeps the recording's length
     * in the voice message.
     */
    protected void sendVoiceMessage(String filePath, int length) {
        sendMessage(EMMessage.createSendMessage(EMMessage.Type.VOICE, new FileMessageBody(filePath), toChatUsername));
    }

    /**
     * latitude and longitude are ignored in this stub, so only the address is sent, unlike
     * EaseUI's fragment, which puts both coordinates in the location body as well.
     */
    protected void sendLocationMessage(double latitude, double longitude, String locationAddress) {
        sendMessage(EMMessage.createSendMessage(EMMessage.Type.LOCATION,
                new LocationMessageBody(locationAddress), toChatUsername));
    }

    protected void sendMessage(EMMessage message) {
        if (chatFragmentListener != null) {
            chatFragmentListener.onSetMessageAttributes(message);
        }
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        messageList.refreshSelectLast();
    }

    protected void sendFileByUri(Uri uri) {
        String path = pathOf(uri);
        if (path != null) {
            sendFileMessage(path);
        }
    }

    protected void sendPicByUri(Uri selectedImage) {
        String path = pathOf(selectedImage);
        if (path != null) {
            sendImageMessage(path);
        }
    }

    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The voice button's touches; without a recorder nothing is recorded. */
    protected boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
        return false;
    }
}
