package com.teltebex.lili.pay.qqwallet;

import android.app.Activity;

import com.tencent.mobileqq.openpay.api.OpenApi;

import org.greenrobot.eventbus.EventBus;

/**
 * Pays an order the server has placed (its token id) with the QQ wallet; the answer goes on the
 * bus as a QqPayResultEvent.
 */
public class QqWalletPayTool {

    /** The payWay the server knows the QQ wallet by. */
    public static final String QQWALLET = "qqwallet";

    /**
     * Every caller passes true as the third argument; what it selects is not visible in the code,
     * and it is not used.
     */
    public static void pay(Activity activity, String tokenId, boolean flag) {
        boolean paid = OpenApi.pay(activity, tokenId);
        EventBus.getDefault().post(new QqPayResultEvent(paid, paid ? "支付成功" : "支付已取消"));
    }
}
