/*
 * oType starts at 9, while oStatus and both paging fields start at 0.
 */
package com.teltebex.lili.bean;

public class GetAllOrdersBean extends BaseCoachBean {
    private static final long serialVersionUID = 2472767347036215811L;

    public int oType=9;
    public int oStatus;
    public int pageSize;
    public int pageNo;
}
