/*
 * Carries a byte status with orderId, studentId, placeLge, placeLae and learnAddr; every field
 * except status is a string.
 */
package com.teltebex.lili.bean;

public class CoursesStatusBean extends BaseCoachBean {
    private static final long serialVersionUID = 5504685589802037322L;
    public byte status;
    public String orderId;
    public String studentId;
    public String placeLge;
    public String placeLae;
    public String learnAddr;
}
