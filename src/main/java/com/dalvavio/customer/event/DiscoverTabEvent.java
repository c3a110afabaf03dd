package com.dalvavio.customer.event;

/**
 * Posted to bring the customised discover page to its recommendations. Screens subscribe with an anonymous subclass that overrides onEventMainThread.
 */
public class DiscoverTabEvent {

    public void onEventMainThread(DiscoverTabEvent event) {
    }
}
