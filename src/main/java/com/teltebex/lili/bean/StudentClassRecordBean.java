/*
 * Class-record request entity adding a student id and an integer type code.
 */
package com.teltebex.lili.bean;

/**
 * 课程记录请求实体bean
 *
 */
public class StudentClassRecordBean extends BaseCoachBean {

    public String studentId;
    public int type;
}
