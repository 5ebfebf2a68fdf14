/*
 * Adds the paging fields pageSize and pageNo, both starting at 0.
 */
package com.teltebex.lili.bean;

public class BaseListsBean extends BaseCoachBean {
    private static final long serialVersionUID = 2472767347036215811L;
    public int pageSize;
    public int pageNo;
}
