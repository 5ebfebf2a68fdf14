/*
 * Carries chargeType, chargeValue and bankCard, all three as strings.
 */
package com.teltebex.lili.bean;

public class ChargeBean extends BaseCoachBean {
    private static final long serialVersionUID = 999154769803565215L;
    public String chargeType;
    public String chargeValue;
    public String bankCard;
}
