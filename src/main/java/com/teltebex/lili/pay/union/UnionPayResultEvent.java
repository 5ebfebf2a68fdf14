package com.teltebex.lili.pay.union;

/**
 * Posted when UnionPay has paid an order.
 */
public class UnionPayResultEvent {
}
