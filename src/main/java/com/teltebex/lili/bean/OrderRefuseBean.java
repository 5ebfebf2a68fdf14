/*
 * Carries an orderId and a reason, both strings.
 */
package com.teltebex.lili.bean;

public class OrderRefuseBean extends BaseCoachBean {
    private static final long serialVersionUID = 4283519922822004842L;
    public String orderId;
    public String reason;
}
