/*
 * Carries one orderId beyond the inherited coach fields.
 */
package com.teltebex.lili.bean;

public class PostPlaceOrderCancel extends BaseCoachBean{
    private static final long serialVersionUID = 47774740978085L;
    public String orderId;
}
