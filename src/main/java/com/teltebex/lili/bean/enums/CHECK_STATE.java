/*
 * Defines only the passed review state, so isRegisteredCoachCheckSuccess is true just for code 2.
 */
package com.teltebex.lili.bean.enums;

/**
 * 教练认证状态, the codes of UserInfoData.VerifyState.
 */
public enum CHECK_STATE {
    CHECK_SUCCESS(2);

    public int value;

    private CHECK_STATE(int value) {
        this.value = value;
    }

    public static boolean isRegisteredCoachCheckSuccess(int state) {
        return CHECK_SUCCESS.value == state;
    }
}
