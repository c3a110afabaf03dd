package com.dalvavio.customer.event;

/**
 * Posted when cards were bought, used or returned: the card list reloads. Screens subscribe with an anonymous subclass that overrides onEventMainThread.
 */
public class CardChangeEvent {
    public void onEventMainThread(CardChangeEvent event) {
    }
}
