/*
 * Request data pairing a student id with two driving-licence copy photo strings.
 */
package com.teltebex.lili.bean;

public class PostStuInfoBean extends BaseCoachBean {

    private static final long serialVersionUID = 55046855037322L;
    public String studentId;
    public String drPhoto;//驾照副本
    public String drPhoto2;
}
