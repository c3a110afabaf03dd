package com.admaster.square.api;

import com.admaster.square.utils.Order;

/** Stand-in for the AdMaster conversion SDK (the SDK is not served): records nothing. */
public class ConvMobiSDK {
    public static void placeOrder(String userId, Order order) {
    }

    public static void orderPaySucc(String userId, Order order) {
    }
}
