/*
 * Carries payment details as strings: clientVer, payWay, payOrderId, payValue, payPurpose,
 * couponId and remark. payValue is text, not a number.
 */
package com.teltebex.lili.bean;

public class PostPayBean extends BaseCoachBean{
    private static final long serialVersionUID = -2933362485720816708L;
    public String clientVer;
    public String payWay;
    public String payOrderId;
    public String payValue;
    public String payPurpose;
    public String couponId;
    public String remark;



}
