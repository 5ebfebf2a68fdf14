package com.teltebex.lili.pay.wx;

/**
 * WeChat's answer to a payment: 0 paid, -1 error, -2 cancelled by the user.
 */
public class WxPayResultEvent {

    public final int code;

    public WxPayResultEvent(int code) {
        this.code = code;
    }
}
