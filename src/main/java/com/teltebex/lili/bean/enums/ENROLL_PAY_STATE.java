/*
 * Names only the paid enrolment state, so isPaySuccess is true just for a payState of 1.
 */
package com.teltebex.lili.bean.enums;

/**
 * 报名支付状态
 */
public enum ENROLL_PAY_STATE {
    PAID(1);

    public int value;

    private ENROLL_PAY_STATE(int value) {
        this.value = value;
    }

    public static boolean isPaySuccess(int payState) {
        return PAID.value == payState;
    }
}
