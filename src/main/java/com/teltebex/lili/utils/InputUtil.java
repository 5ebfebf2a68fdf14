package com.teltebex.lili.utils;

/**
 * Checks of what the user types.
 */
public class InputUtil {

    /** A mainland mobile number: 11 digits, starting with 1 and a second digit from 3 to 9. */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
