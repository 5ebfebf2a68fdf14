package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * One class a student took. Times are in milliseconds.
 */
public class StudentClassRecord implements Serializable {

    private static final long serialVersionUID = 2924416346203426958L;

    public String orderId;
    public String course_name;
    public long cstart;
    public long cend;
    /** Lessons counted for the class. */
    public int classTime;
    public int bookNum;
    public int studentNum;
}
