package com.dalvavio.customer.config;

/** Time limits of the customer's orders. */
public class AppConstants {
    /** Seconds an unpaid order waits for its payment; the order detail counts them down. */
    public static final long FOR_PAY_MAX_TIME = 15 * 60;

    /** An appointment further away than this can be cancelled; nearer ones can only be refunded. */
    public static final long CANCEL_LIMIT_MILLIS = 2 * 60 * 60 * 1000L;
}
