/*
 * Carries menu and type ints plus a cityId string.
 */
package com.teltebex.lili.bean;

public class ConfigFileBean extends BaseCoachBean{
    public int  menu;
    public  int type;
    public String cityId;

}
