/*
 * Carries one orderId beyond the inherited coach fields.
 */
package com.teltebex.lili.bean;

public class GetOneOrderBean extends BaseCoachBean{
    public String orderId;
}
