package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * A student as STUDENT_PATH and STUDENTS_PATH return it; drPhoto and drPhoto2 are the driving
 * licence photos.
 */
public class StudentInfoData implements Serializable {

    private static final long serialVersionUID = -8385718413447400457L;

    public String studentId;
    public String name;
    public String phoneNum;
    public String headIcon;
    public String drPhoto;
    public String drPhoto2;
    /** Lessons taken. */
    public int classSum;
}
