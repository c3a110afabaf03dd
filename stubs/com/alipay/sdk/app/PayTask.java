package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (the SDK is not served; no payment can be made here).
 * pay answers as the Alipay app does when the user cancels (resultStatus 6001), unless a test has
 * set a payer of its own, which pays (or not) and gives the status; the answer is the SDK's
 * "key={value};" string.
 */
public class PayTask {

    /** Who pays in the Alipay app: answers the resultStatus ("9000" paid, "8000" confirming). */
    public interface Payer {
        String pay(String orderInfo);
    }

    private static final Payer CANCELLING = new Payer() {
        @Override
        public String pay(String orderInfo) {
            return "6001";
        }
    };
    private static Payer payer = CANCELLING;

    public PayTask(Activity activity) {
    }

    /** For tests: the payer of the next payments; null restores the cancelling one. */
    public static void setPayer(Payer newPayer) {
        payer = newPayer == null ? CANCELLING : newPayer;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return pay(orderInfo);
    }

    public String pay(String orderInfo) {
        String status = payer.pay(orderInfo);
        return "resultStatus={" + status + "};memo={};result={" + ("9000".equals(status) ? orderInfo : "") + "}";
    }
}
