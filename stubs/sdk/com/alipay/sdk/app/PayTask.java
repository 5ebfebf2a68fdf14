/*
 * Stand-in for the Alipay SDK, a billing service that is not rebuilt. Nothing is paid: every
 * payment answers "6001" (cancelled by the user), unless a test's own call to setPayer makes it pay,
 * when it hands the order to that payer (as Alipay would tell the shop's server) and answers "9000".
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class PayTask {

    private static Consumer<String> payer;

    /** For tests only: the payer of the orders from now on, or null to cancel them again. */
    public static void setPayer(Consumer<String> testPayer) {
        payer = testPayer;
    }

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        Consumer<String> current = payer;
        if (current == null) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
        } else {
            current.accept(orderInfo);
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", orderInfo);
        }
        return result;
    }
}
