package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * Number of students per category, course0 to course5 in the order of StudentCategory, and
 * countTotal, the new students waiting to be accepted that the students tab's badge shows.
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
