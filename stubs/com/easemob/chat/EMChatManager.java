package com.easemob.chat;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Easemob chat SDK's chat manager (the SDK is not served): the chat session and
 * the chat server of this process, in memory. Login needs a user name and its password; the
 * stand-in's accounts use the user name as the password, as the app's chat accounts do. Each user
 * has conversations; a message sent to a user is stored in the sender's conversation and an unread
 * copy in the receiver's, which the receiver sees when logged in. The store lives with the app that
 * initialized the SDK: a new app (a fresh install) starts empty.
 */
public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();

    private Context appContext;
    private String currentUser;
    private String currentUserNick;
    private long lastMsgTime;
    private final Map<String, Hashtable<String, EMConversation>> store = new HashMap<String, Hashtable<String, EMConversation>>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    synchronized void init(Context context) {
        if (appContext != context.getApplicationContext()) {
            appContext = context.getApplicationContext();
            store.clear();
            connectionListeners.clear();
            currentUser = null;
        }
    }

    public void login(String username, String password, EMCallBack callBack) {
        if (username == null || username.isEmpty() || !username.equals(password)) {
            callBack.onError(202, "invalid user name or password");
            return;
        }
        currentUser = username;
        callBack.onSuccess();
        for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners)) {
            listener.onConnected();
        }
    }

    public void logout() {
        currentUser = null;
        currentUserNick = null;
    }

    public boolean isLoggedIn() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean updateCurrentUserNick(String nick) {
        if (currentUser == null) {
            return false;
        }
        currentUserNick = nick;
        return true;
    }

    /** The conversations are in memory already. */
    public void loadAllConversations() {
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** The signed-in user's conversations, by the other user's name (empty when nobody is signed in). */
    public Hashtable<String, EMConversation> getAllConversations() {
        return conversationsOf(currentUser == null ? "" : currentUser);
    }

    private synchronized Hashtable<String, EMConversation> conversationsOf(String user) {
        Hashtable<String, EMConversation> conversations = store.get(user);
        if (conversations == null) {
            conversations = new Hashtable<String, EMConversation>();
            store.put(user, conversations);
        }
        return conversations;
    }

    private static EMConversation conversationIn(Hashtable<String, EMConversation> conversations, String username) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(username);
            if (conversation == null) {
                conversation = new EMConversation(username);
                conversations.put(username, conversation);
            }
            return conversation;
        }
    }

    /** The conversation with a user, made empty when there is none yet. */
    public EMConversation getConversation(String username) {
        return conversationIn(getAllConversations(), username);
    }

    public boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
        return getAllConversations().remove(username) != null;
    }

    /**
     * Stores the message in the conversation with its receiver and delivers an unread copy to the
     * receiver. Without a signed-in user it fails and stays in the conversation as failed.
     */
    public void sendMessage(EMMessage message, EMCallBack callBack) {
        synchronized (this) {
            lastMsgTime = Math.max(System.currentTimeMillis(), lastMsgTime + 1);
            message.msgTime = lastMsgTime;
            message.msgId = String.valueOf(lastMsgTime);
        }
        message.from = currentUser;
        getConversation(message.to).addMessage(message);
        if (currentUser == null) {
            message.status = EMMessage.Status.FAIL;
            callBack.onError(-1001, "not logged in");
            return;
        }
        message.status = EMMessage.Status.SUCCESS;
        conversationIn(conversationsOf(message.to), currentUser).addMessage(message.received());
        callBack.onSuccess();
    }
}
