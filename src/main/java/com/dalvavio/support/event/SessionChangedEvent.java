package com.dalvavio.support.event;

/**
 * Posted when the signed-in user changes. Screens subscribe with an anonymous subclass that overrides onEventMainThread.
 */
public class SessionChangedEvent {

    public void onEventMainThread(SessionChangedEvent event) {
    }
}
