/*
 * Serializable record of one student in a class: id, name, mobile, image and state, held in public
 * fields that also have getters and setters. PlantClass extends it with booking details.
 */
package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * One student booked into a class.
 */
public class CoachClass implements Serializable {

    private static final long serialVersionUID = -3207355934190371254L;

    public String studentId;
    public String stuName;
    public String stuMobile;
    public String stuImg;
    /** 0 invited, 1 accepted, 2 refused. */
    public int state;

    /**
     * A new instance has state 0, which reads as invited.
     */
    public CoachClass() {
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getStuMobile() {
        return stuMobile;
    }

    public void setStuMobile(String stuMobile) {
        this.stuMobile = stuMobile;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public int getState() {
        return state;
    }
}
