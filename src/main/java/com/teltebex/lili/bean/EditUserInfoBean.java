/*
 * Every String field starts as an empty string and cityId starts as 0, so untouched fields are
 * blanks rather than null.
 */
package com.teltebex.lili.bean;

public class EditUserInfoBean extends BaseCoachBean {
    public String password = "";
    public String headIcon = "";
    public String name = "";
    public String sex = "";
    public String age = "";
    public String mobile = "";
    public String codeInput = "";

    public int cityId;
    public String schoolName = "";
    public String cityName = "";
}
