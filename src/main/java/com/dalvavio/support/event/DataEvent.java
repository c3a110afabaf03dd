/*
 * An empty event; subscribers override onEventMainThread to refresh their lists.
 */
package com.dalvavio.support.event;

/** 数据变化（如聊天消息）：订阅者收到后刷新列表 */
public class DataEvent {

    public void onEventMainThread(DataEvent event) {
    }
}
