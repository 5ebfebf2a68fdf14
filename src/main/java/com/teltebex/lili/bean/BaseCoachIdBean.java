/*
 * Like BaseCoachBean, but the getUserId() value taken at construction is stored in coachId.
 */
package com.teltebex.lili.bean;

import com.teltebex.lili.AppBase;

public class BaseCoachIdBean extends BaseRequestBean {
    private static final long serialVersionUID = -2530299032003795142L;
    public String coachId = AppBase.getAppData().getUserId();
    public byte userType = 1;
}
