package com.dalvavio.customer.event;

/**
 * Posted when red packets were added (a redeemed code). Screens subscribe with an anonymous subclass that overrides onEventMainThread.
 */
public class CouponRefreshEvent {
    public void onEventMainThread(CouponRefreshEvent event) {
    }
}
