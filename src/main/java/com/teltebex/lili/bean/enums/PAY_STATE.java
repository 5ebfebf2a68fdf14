/*
 * Maps payment state codes to display names by a linear search, where 1 is paid and 2 is refunded.
 * Any code outside 0 to 2 gives an empty name.
 */
package com.teltebex.lili.bean.enums;

/**
 * 支付状态
 */
public enum PAY_STATE {
    UNPAID(0, "未支付"),
    PAID(1, "已支付"),
    REFUNDED(2, "已退款");

    public int value;
    public String readableName;

    private PAY_STATE(int value, String readableName) {
        this.value = value;
        this.readableName = readableName;
    }

    /**
     * Returns "" for an unknown state.
     */
    public static String getName(int value) {
        for (PAY_STATE state : PAY_STATE.values()) {
            if (state.value == value) {
                return state.readableName;
            }
        }
        return "";
    }
}
