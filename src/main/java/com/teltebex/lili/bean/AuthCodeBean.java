/*
 * Extends BaseRequestBean directly, so it has no userId, and its userType defaults to 0, not 1.
 */
package com.teltebex.lili.bean;

public class AuthCodeBean extends BaseRequestBean {
    public byte reqType;
    public String mobile;
    public byte userType;
}
