/*
 * Request data with a student id, state and type codes, and an isdel flag that starts at 0.
 */
package com.teltebex.lili.bean;

public class WechatAcceptStudentBean extends BaseCoachBean {

    public String studentId;
    public int state;
    public int isdel = 0;
    public int type;
}
