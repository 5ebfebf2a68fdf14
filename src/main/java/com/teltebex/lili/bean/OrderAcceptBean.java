/*
 * Carries orderId and studentId strings beyond the inherited coach fields.
 */
package com.teltebex.lili.bean;

public class OrderAcceptBean extends BaseCoachBean{
    public String orderId;
    public String studentId;
}
