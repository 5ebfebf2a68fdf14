/*
 * Carries seqNum and isCommon, both strings, beyond the inherited coach fields.
 */
package com.teltebex.lili.bean;

public class GetBrandCarBean extends BaseCoachBean {
    private static final long serialVersionUID = 46791106849680939L;
    public String seqNum;
    public String isCommon;
}
