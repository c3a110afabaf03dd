package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Easemob chat SDK's conversation (the SDK is not served): the messages exchanged
 * with one user or group, oldest first, all kept in memory.
 */
public class EMConversation {
    private final String userName;
    private final List<EMMessage> messages = Collections.synchronizedList(new ArrayList<EMMessage>());

    EMConversation(String userName) {
        this.userName = userName;
    }

    void addMessage(EMMessage message) {
        messages.add(message);
    }

    public String getUserName() {
        return userName;
    }

    /** The app has no groups. */
    public boolean isGroup() {
        return false;
    }

    public int getUnreadMsgCount() {
        int count = 0;
        synchronized (messages) {
            for (EMMessage message : messages) {
                if (message.unread) {
                    count++;
                }
            }
        }
        return count;
    }

    public void markAllMessagesAsRead() {
        synchronized (messages) {
            for (EMMessage message : messages) {
                message.unread = false;
            }
        }
    }

    public int getMsgCount() {
        return messages.size();
    }

    public int getAllMsgCount() {
        return messages.size();
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public EMMessage getLastMessage() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    /** Every message is already in memory, so there is nothing older to load. */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        return new ArrayList<EMMessage>();
    }

    public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        return new ArrayList<EMMessage>();
    }
}
