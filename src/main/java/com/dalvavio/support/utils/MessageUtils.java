/*
 * Reads extended attributes of a chat message, turning failed reads into a default or null.
 */
package com.dalvavio.support.utils;

import com.easemob.chat.EMMessage;

/** 读取聊天消息的扩展属性；属性可能是数字，也可能是数字的文本 */
public class MessageUtils {

    public static int getIntAttribute(EMMessage message, String name) {
        return getIntAttribute(message, name, 0);
    }

    public static int getIntAttribute(EMMessage message, String name, int defaultValue) {
        try {
            // If the int read throws, the attribute is read as text and parsed: " 12 " gives 12,
            // while a missing or non-numeric value gives the default.
            return message.getIntAttribute(name);
        } catch (Exception e) {
            String value = getStringAttribute(message, name);
            try {
                return value == null ? defaultValue : Integer.parseInt(value.trim());
            } catch (NumberFormatException ex) {
                return defaultValue;
            }
        }
    }

    /** 没有该属性时为 null */
    public static String getStringAttribute(EMMessage message, String name) {
        try {
            return message.getStringAttribute(name);
        } catch (Exception e) {
            return null;
        }
    }
}
