package com.teltebex.lili.bean.enums;

/**
 * 学员列表排序方式
 */
public enum StudentListSortType {
    SORT_BY_LETTER(1),
    SORT_BY_ADD_TIME(2);

    /** The sortType the server expects. */
    public int serverValue;

    private StudentListSortType(int serverValue) {
        this.serverValue = serverValue;
    }
}
