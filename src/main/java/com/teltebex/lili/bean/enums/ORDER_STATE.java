/*
 * Maps order state codes 0 to 8 to display names. getName scans the constants in order and returns
 * the first name whose code matches.
 */
package com.teltebex.lili.bean.enums;

/**
 * 订单状态
 */
public enum ORDER_STATE {
    WAIT_PAY(0, "待支付"),
    WAIT_ACCEPT(1, "待接单"),
    IN_CLASS(2, "上课中"),
    WAIT_CLASS(3, "待上课"),
    /**
     * Codes 4 and 5 show the same names as 2 and 3, so a screen cannot tell those states apart by
     * name.
     */
    BOOKED_IN_CLASS(4, "上课中"),
    BOOKED_WAIT_CLASS(5, "待上课"),
    WAIT_COMMENT(6, "待评价"),
    FINISHED(7, "已完成"),
    CANCELED(8, "已取消");

    public int value;
    public String readableName;

    private ORDER_STATE(int value, String readableName) {
        this.value = value;
        this.readableName = readableName;
    }

    /**
     * Returns "" for an unknown state.
     */
    public static String getName(int value) {
        for (ORDER_STATE state : ORDER_STATE.values()) {
            if (state.value == value) {
                return state.readableName;
            }
        }
        return "";
    }
}
