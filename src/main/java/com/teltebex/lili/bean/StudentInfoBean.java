/*
 * Request entity holding just a student id beyond the inherited coach fields.
 */
package com.teltebex.lili.bean;

/**
 * 数据请求实体
 *
 */
public class StudentInfoBean extends BaseCoachBean {

    public String studentId;
}
