package com.teltebex.lili.utils;

import java.math.BigDecimal;

/**
 * Converts amounts kept in fen (1/100 yuan) to yuan text.
 */
public class DecimalUtil {

    /**
     * For display, always two decimals: 12345 gives "123.45" and 0 gives "0.00".
     */
    public static String formatMoneyFen(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /**
     * For an edit box, without trailing zeros: 12350 gives "123.5" and 12300 gives "123".
     */
    public static String parseFenToYuan(long fen) {
        return BigDecimal.valueOf(fen, 2).stripTrailingZeros().toPlainString();
    }
}
