package com.dalvavio.customer.event;

/**
 * Posted when an order was loaded or acted on: the appointment list reloads. Screens subscribe with an anonymous subclass that overrides onEventMainThread.
 */
public class OrderRefreshEvent {
    public void onEventMainThread(OrderRefreshEvent event) {
    }
}
