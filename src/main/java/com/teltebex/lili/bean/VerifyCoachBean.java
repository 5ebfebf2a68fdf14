/*
 * Coach review request carrying a city id, a list string and two licence photo strings.
 */
package com.teltebex.lili.bean;

/**
 * 教练审核
 *
 */
public class VerifyCoachBean extends BaseCoachBean {

    private static final long serialVersionUID = 9002573137257191L;
    public String cityId;
    public String list;
    public String drPhoto;//驾照副本
    public String drPhoto2;

}
