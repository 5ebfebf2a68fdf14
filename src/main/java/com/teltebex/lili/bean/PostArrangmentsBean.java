/*
 * Public fields for one entry. placeName, placeId, lge and lae start as empty text, 0 and 0.0,
 * while every other field keeps the Java default until set.
 */
package com.teltebex.lili.bean;

public class PostArrangmentsBean extends BaseCoachBean {
    private static final long serialVersionUID = 4228666147109788825L;
    public byte cStatus;
    public byte driveType;
    public String carId;
    public String placeName="";
    public String courseId;
    public long cStart;
    public long cEnd;
    public int ccId;
    public int price;
    public int maxNum;
    public int timeId;
    public int placeId=0;
    public double lge=0.0;
    public double  lae=0.0;



}
