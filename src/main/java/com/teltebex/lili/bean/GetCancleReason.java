/*
 * Carries pageNo and pageSize, both 0 until set.
 */
package com.teltebex.lili.bean;

public class GetCancleReason extends BaseCoachBean {
    private static final long serialVersionUID = 2472767347036215811L;

    public int pageNo;//页码
    public int pageSize;
}
