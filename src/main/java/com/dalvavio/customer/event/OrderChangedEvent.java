package com.dalvavio.customer.event;

/**
 * Posted when an order's state changed (cancelled, refunded, paid, rated): the order lists reload. Screens subscribe with an anonymous subclass that overrides onEventMainThread.
 */
public class OrderChangedEvent {
    public void onEventMainThread(OrderChangedEvent event) {
    }
}
