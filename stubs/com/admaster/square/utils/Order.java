package com.admaster.square.utils;

/** Stand-in for the AdMaster SDK's order record (the SDK is not served): an order's id and amount. */
public class Order {
    private final String id;
    private final double amount;
    private final String currency;

    private Order(String id, double amount, String currency) {
        this.id = id;
        this.amount = amount;
        this.currency = currency;
    }

    public static Order createOrder(String id, double amount, String currency) {
        return new Order(id, amount, currency);
    }
}
