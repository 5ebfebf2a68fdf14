package com.teltebex.lili.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formatting for amounts and scores.
 */
public class FormatUtils {

    /**
     * Two decimals, rounded half up: 12.5f gives "12.50" and 0f gives "0.00".
     */
    public static String float2String(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The nearest whole number as text, e.g. 4.5f gives "5"; callers read it with Integer.valueOf.
     */
    public static String float2Int(float value) {
        return String.valueOf(Math.round(value));
    }

    /**
     * Same check as ABTextUtil.isNumeric.
     */
    public static boolean isNumeric(String text) {
        return ABTextUtil.isNumeric(text);
    }
}
