/*
 * Carries a cityId string beyond the inherited coach fields.
 */
package com.teltebex.lili.bean;

public class GetCityCourseBean extends BaseCoachBean {
    public String cityId;
}
