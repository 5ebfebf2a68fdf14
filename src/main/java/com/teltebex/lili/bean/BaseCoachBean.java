package com.teltebex.lili.bean;

import com.teltebex.lili.AppBase;

/**
 * userId is read from AppBase.d().b() when the bean is built, so later changes there miss existing
 * beans.
 */
public class BaseCoachBean extends BaseRequestBean {
    private static final long serialVersionUID = -2530299032003795142L;
    public String userId = AppBase.d().b();
    public byte userType = 1;
}
