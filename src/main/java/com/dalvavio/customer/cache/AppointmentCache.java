package com.dalvavio.customer.cache;

import io.swagger.client.model.OrderItem;

import java.util.List;

/**
 * The last priced booking: its total and its items, kept for the card booking's confirmation.
 * Posted as an event once a card booking is made.
 */
public class AppointmentCache {
    private static String totalAmount;
    private static List<OrderItem> selectedItems;

    public static void put(String amount, List<OrderItem> items) {
        totalAmount = amount;
        selectedItems = items;
    }

    public static String getTotalAmount() {
        return totalAmount;
    }

    public static List<OrderItem> getSelectedItems() {
        return selectedItems;
    }
}
