package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's payment (the SDK and the Alipay app can't be had here). pay blocks
 * like the real one and answers that the user cancelled (resultStatus 6001), unless a test has set
 * another status with answerPaymentsWith.
 */
public class PayTask {
    private static String resultStatus = "6001";

    /** For tests: the resultStatus the following payments answer (9000 paid, 8000 confirming). */
    public static void answerPaymentsWith(String status) {
        resultStatus = status;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + resultStatus + "};memo={};result={" + ("9000".equals(resultStatus) ? orderInfo : "") + "}";
    }
}
