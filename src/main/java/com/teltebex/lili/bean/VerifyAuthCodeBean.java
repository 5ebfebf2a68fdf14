/*
 * Request data pairing a mobile number with the entered code string.
 */
package com.teltebex.lili.bean;

public class VerifyAuthCodeBean extends BaseCoachBean {
    public String mobile;
    public String codeInput;
}
