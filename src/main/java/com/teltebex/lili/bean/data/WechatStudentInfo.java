package com.teltebex.lili.bean.data;

import java.io.Serializable;

/**
 * A student who follows the coach on WeChat. state is a StudentCategory server value, drtype a
 * CarType value; istop 1 pins the student to the top of the list; wxstatus 1 or 2 means the
 * student follows the coach's account.
 */
public class WechatStudentInfo implements Serializable {

    private static final long serialVersionUID = 6086232860386567316L;

    private String studentId;
    private String name;
    private String phone;
    private String headIcon;
    private String coachRemark;
    private int state;
    /** 1 once the coach has accepted the student. */
    private int type;
    private int istop;
    private int drtype;
    private int onClassNum;
    private int wxstatus;
    /** Selection state in the student picker; kept locally. */
    private boolean checked;
    private boolean disable;

    public WechatStudentInfo() {
    }

    public String getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public String getCoachRemark() {
        return coachRemark;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public int getIstop() {
        return istop;
    }

    public int getDrtype() {
        return drtype;
    }

    public int getOnClassNum() {
        return onClassNum;
    }

    public int getWxstatus() {
        return wxstatus;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public boolean isDisable() {
        return disable;
    }
}
