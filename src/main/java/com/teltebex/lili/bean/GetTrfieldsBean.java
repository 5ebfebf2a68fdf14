/*
 * Carries keyword and rid strings beyond the inherited coach fields.
 */
package com.teltebex.lili.bean;

public class GetTrfieldsBean extends BaseCoachBean {
    private static final long serialVersionUID = 3244313717460365713L;
    public String keyword;
    public String rid;
}
