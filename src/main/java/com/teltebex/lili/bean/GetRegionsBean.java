/*
 * Carries level and rlevel strings beyond the inherited coach fields.
 */
package com.teltebex.lili.bean;

public class GetRegionsBean extends BaseCoachBean {
    private static final long serialVersionUID = 3746791106849680939L;
    public String level;
    public String rlevel;
}
