package com.dalvavio.customer.event;

/**
 * Posted when red packets were added or used: the red-packet list reloads. Screens subscribe with an anonymous subclass that overrides onEventMainThread.
 */
public class BonusChangeEvent {
    public void onEventMainThread(BonusChangeEvent event) {
    }
}
