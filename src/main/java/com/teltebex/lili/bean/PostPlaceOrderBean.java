/*
 * Carries carNo and classId strings with an int drtype.
 */
package com.teltebex.lili.bean;

public class PostPlaceOrderBean extends BaseCoachBean{
    private static final long serialVersionUID = 4777474091878085L;
    public String carNo;
    public String classId;
    public int drtype;
}
