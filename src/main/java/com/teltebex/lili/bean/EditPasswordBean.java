/*
 * Request bean adding only a new password to BaseCoachBean.
 */
package com.teltebex.lili.bean;

public class EditPasswordBean extends BaseCoachBean {
    /**
     * <li>新密码
     */
    public String password;
}
