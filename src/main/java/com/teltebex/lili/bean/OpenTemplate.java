/*
 * Carries a long date and an int tempId.
 */
package com.teltebex.lili.bean;

public class OpenTemplate extends BaseCoachBean {
    private static final long serialVersionUID = 1688736967790600260L;
    public long date;
    public int tempId;
}
