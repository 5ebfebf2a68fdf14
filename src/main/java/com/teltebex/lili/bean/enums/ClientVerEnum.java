/*
 * Defines one client version code; getIndexStr gives the same number as text, for example "1".
 */
package com.teltebex.lili.bean.enums;

/**
 * Client version codes sent as PostPayBean.clientVer.
 */
public enum ClientVerEnum {
    STUDENT_ENTERPRISE(1);

    public int index;

    private ClientVerEnum(int index) {
        this.index = index;
    }

    public String getIndexStr() {
        return String.valueOf(index);
    }
}
