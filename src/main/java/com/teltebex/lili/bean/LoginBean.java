/*
 * Extends BaseRequestBean directly, carrying mobile and password without any userId.
 */
package com.teltebex.lili.bean;

public class LoginBean extends BaseRequestBean {
    public String mobile;
    public String password;
}
