/*
 * Carries orderId, reason, userId and retype, all as strings.
 */
package com.teltebex.lili.bean;

public class OrderCancleBean extends BaseCoachBean{
    public String orderId;
    public String reason;
    public String userId;
    public String retype;
}
