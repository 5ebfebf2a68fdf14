/*
 * Student-detail request carrying only the student id.
 */
package com.teltebex.lili.bean;

/**
 * 学员详情
 *
 */
public class WechatStudentBean extends BaseCoachBean {

    public String studentId;
}
