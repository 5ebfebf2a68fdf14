/*
 * Public fields for one class entry. placeId, placeName, lge and lae default to 0, an empty string
 * and 0.0, so a new instance never has them null.
 */
package com.teltebex.lili.bean;

public class AddWechatClassBean extends BaseCoachBean {
    private static final long serialVersionUID = 4228666147109788825L;
    public byte drtype;
    public String carId;
    public byte courseId;
    public String courseName;
    public long cStart;
    public long timeNum;
    public int maxNum;
    public int placeId=0;//地点id
    public String placeName="";//地点文本
    public double lge=0.0;
    public double  lae=0.0;
    public String list;
}
