/*
 * Carries courseId, ctype, dftype and a long date alongside the inherited coach fields.
 */
package com.teltebex.lili.bean;

public class ClassPriceBean extends BaseCoachBean {
    private static final long serialVersionUID = 2472767347036215811L;


    public String courseId;

    public int ctype;

    public int dftype;

    public long date;
}
