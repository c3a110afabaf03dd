package com.dalvavio.support.event;

/** Posted when an order has been paid. */
public class OrderPayEvent {
}
