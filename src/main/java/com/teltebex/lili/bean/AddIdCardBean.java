/*
 * Holds idCard, name and two picture paths alongside the inherited coach fields.
 */
package com.teltebex.lili.bean;

public class AddIdCardBean extends BaseCoachBean{
    public String idCard;
    public String name;
    public String picPath1;
    public String picPath2;
}
