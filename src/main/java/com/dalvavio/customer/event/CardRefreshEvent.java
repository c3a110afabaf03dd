package com.dalvavio.customer.event;

/**
 * Posted when cards were added (a redeemed code). Screens subscribe with an anonymous subclass that overrides onEventMainThread.
 */
public class CardRefreshEvent {
    public void onEventMainThread(CardRefreshEvent event) {
    }
}
