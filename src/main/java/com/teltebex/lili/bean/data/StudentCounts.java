package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * Number of students in total and per category: course0 to course5 follow the order of
 * StudentCategory.
 */
public class StudentCounts implements Serializable {

    private static final long serialVersionUID = -2016546339214186781L;

    public int countTotal;
    public int course0;
    public int course1;
    public int course2;
    public int course3;
    public int course4;
    public int course5;
}
