package com.teltebex.lili.pay.qqwallet;

/**
 * The QQ wallet's answer to a payment and the message to show.
 */
public class QqPayResultEvent {

    public final boolean success;
    public final String msg;

    public QqPayResultEvent(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }
}
