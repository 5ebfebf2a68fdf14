/*
 * Stand-in for the QQ wallet payment SDK, a billing service that is not rebuilt, in a plainer form:
 * the payment's answer is returned, true when paid. Nothing is paid: every payment answers false
 * (cancelled), unless a test's own call to setPayer makes it pay, when it hands the order to that
 * payer (as the QQ wallet would tell the shop's server) and answers true.
 */
package com.tencent.mobileqq.openpay.api;

import android.app.Activity;

import java.util.function.Consumer;

public class OpenApi {

    private static Consumer<String> payer;

    /** For tests only: the payer of the orders from now on, or null to cancel them again. */
    public static void setPayer(Consumer<String> testPayer) {
        payer = testPayer;
    }

    public static boolean pay(Activity activity, String tokenId) {
        Consumer<String> current = payer;
        if (current == null) {
            return false;
        }
        current.accept(tokenId);
        return true;
    }
}
