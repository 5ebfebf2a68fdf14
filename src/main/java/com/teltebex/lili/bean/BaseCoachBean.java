package com.teltebex.lili.bean;

import com.teltebex.lili.AppBase;

/**
 * userId is read from AppBase.getAppData().getUserId() when the bean is built, so later changes there miss existing
 * beans.
 */
public class BaseCoachBean extends BaseRequestBean {
    private static final long serialVersionUID = -2530299032003795142L;
    public String userId = AppBase.getAppData().getUserId();
    public byte userType = 1;
}
