package com.dalvavio.support.event;

/**
 * Posted after the user has signed out. Screens subscribe with an anonymous subclass that overrides onEventMainThread.
 */
public class LogoutEvent {

    public void onEventMainThread(LogoutEvent event) {
    }
}
