/*
 * Carries one student's id, name, phone, state, drtype and coachRemark as public fields.
 */
package com.teltebex.lili.bean;

public class AddOrEditStuInfoBean extends BaseCoachBean{

    public String state;
    public String studentId;
    public String studentName;
    public String studentPhone;
    public String drtype;
    public String coachRemark;

}
