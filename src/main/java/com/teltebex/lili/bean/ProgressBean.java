/*
 * Request entity that adds only a student id to the inherited coach fields.
 */
package com.teltebex.lili.bean;

/**
 * 数据请求实体
 *
 */
public class ProgressBean extends BaseCoachBean {

    public String studentId;
}
