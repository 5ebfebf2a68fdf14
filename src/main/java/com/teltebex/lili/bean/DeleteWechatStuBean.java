/*
 * Carries only a studentId besides the inherited coach fields.
 */
package com.teltebex.lili.bean;

public class DeleteWechatStuBean extends BaseCoachBean {
    public String studentId;
}
