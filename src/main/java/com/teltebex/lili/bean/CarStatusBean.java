/*
 * Carries a status int with a carId and a courses string.
 */
package com.teltebex.lili.bean;

public class CarStatusBean extends BaseCoachBean {
    private static final long serialVersionUID = 999154769803565215L;
    public int status;
    public String carId;
    public String courses;
}
