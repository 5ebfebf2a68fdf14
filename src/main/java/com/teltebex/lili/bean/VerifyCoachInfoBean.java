/*
 * Coach profile request carrying driving school, licence type, coach certificate number and photo,
 * plus two licence copy photo strings.
 */
package com.teltebex.lili.bean;

/**
 * 教练资料
 *
 */
public class VerifyCoachInfoBean extends BaseCoachBean {

    private static final long serialVersionUID = 9002573137257141791L;
    public String carSchool; //汽车驾校
    public String drType;// 驾驶证类型
    public String coachCardId; //教练证号
    public String coachCardPhoto; //教练证照片
    public String drPhoto;//驾照副本
    public String drPhoto2;
}
