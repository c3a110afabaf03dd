package com.dalvavio.customer.event;

/**
 * Posted when the discover tab should load again. Screens subscribe with an anonymous subclass that overrides onEventMainThread.
 */
public class DiscoverRefreshEvent {

    public void onEventMainThread(DiscoverRefreshEvent event) {
    }
}
