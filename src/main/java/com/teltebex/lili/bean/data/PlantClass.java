package com.teltebex.lili.bean.data;

/**
 * A student's booking of a planned class, as listed in new orders and arrangements. Times are in
 * milliseconds, price in fen.
 */
public class PlantClass extends CoachClass {

    private static final long serialVersionUID = 2261893581771360518L;

    public String orderId;
    public String courseId;
    public String courseName;
    public long cstart;
    public long cend;
    /** Number of lessons. */
    public int clznum;
    /** 2 for C2, otherwise C1. */
    public int dltype;
    /** 1 when the student booked this coach directly. */
    public int direct;
    public int extra;
    public int price;
    public String placeInfo;

    public PlantClass() {
    }

    public PlantClass(String stuName, String stuImg, String stuMobile, String studentId) {
        this.stuName = stuName;
        this.stuImg = stuImg;
        this.stuMobile = stuMobile;
        this.studentId = studentId;
    }
}
