package com.teltebex.lili.pay.alibaba;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Pays an order the server has placed (its order string) with Alipay; the answer goes on the bus
 * as an AliPayResultEvent.
 */
public class AlipayTool {

    public static void pay(final Activity activity, final String orderInfo) {
        // Alipay's pay call blocks until the payment ends, so it may not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new AliPayResultEvent(new PayTask(activity).payV2(orderInfo, true)));
            }
        }).start();
    }
}
