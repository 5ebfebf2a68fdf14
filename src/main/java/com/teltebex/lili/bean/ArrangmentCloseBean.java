/*
 * Carries a reason together with the rId and ccId it applies to.
 */
package com.teltebex.lili.bean;

public class ArrangmentCloseBean extends BaseCoachBean {
    private static final long serialVersionUID = -7143707675276010598L;
    public String reason;
    public int rId;
    public int ccId;
}
