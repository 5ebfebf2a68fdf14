/*
 * Carries studentId, state and isTop, all three as strings.
 */
package com.teltebex.lili.bean;

public class ChangeTopAndStateBean extends BaseCoachBean {
    public String studentId;
    public String state;
    public String isTop;
}
