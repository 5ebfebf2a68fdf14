package com.teltebex.lili.bean.enums;

/**
 * 提现审核状态
 */
public enum CheckStatusEnum {
    CHECKING(0, "审核中"),
    CHECK_SUCCESS(1, "提现成功"),
    CHECK_FAIL(2, "提现失败");

    public int index;
    public String readableName;

    private CheckStatusEnum(int index, String readableName) {
        this.index = index;
        this.readableName = readableName;
    }

    /** The index as the server sends it in text. */
    public String getIndexStr() {
        return String.valueOf(index);
    }

    /**
     * Returns "" for an unknown index.
     */
    public static String getName(int index) {
        for (CheckStatusEnum status : CheckStatusEnum.values()) {
            if (status.index == index) {
                return status.readableName;
            }
        }
        return "";
    }
}
