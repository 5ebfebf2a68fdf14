/*
 * Stand-in for the UnionPay payment SDK, a billing service that is not rebuilt, in a plainer form:
 * the payment's answer is returned ("success", "fail" or "cancel"). Nothing is paid: every payment
 * answers "cancel", unless a test's own call to setPayer makes it pay, when it hands the order to
 * that payer (as UnionPay would tell the shop's server) and answers "success".
 */
package com.unionpay;

import android.app.Activity;

import java.util.function.Consumer;

public class UPPayAssistEx {

    private static Consumer<String> payer;

    /** For tests only: the payer of the orders from now on, or null to cancel them again. */
    public static void setPayer(Consumer<String> testPayer) {
        payer = testPayer;
    }

    public static String startPay(Activity activity, String tn, String mode) {
        Consumer<String> current = payer;
        if (current == null) {
            return "cancel";
        }
        current.accept(tn);
        return "success";
    }
}
