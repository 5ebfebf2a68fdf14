/*
 * Holds ccid, orderId and a list string next to the inherited coach fields.
 */
package com.teltebex.lili.bean;

public class AlertClassStudent extends BaseCoachBean {
    private static final long serialVersionUID = 4228666147109788825L;
    public int ccid;
    public String orderId;
    public String list;
}
