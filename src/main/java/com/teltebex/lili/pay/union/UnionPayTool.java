package com.teltebex.lili.pay.union;

import android.app.Activity;

import com.teltebex.lili.utils.ToastUtil;
import com.unionpay.UPPayAssistEx;

import org.greenrobot.eventbus.EventBus;

/**
 * Pays an order the server has placed (its transaction number) with UnionPay. A paid order is
 * posted as a UnionPayResultEvent; a failed or cancelled one is only told to the user.
 */
public class UnionPayTool {

    /** UnionPay's production environment. */
    private static final String MODE = "00";

    public static void unionPay(Activity activity, String tn) {
        String result = UPPayAssistEx.startPay(activity, tn, MODE);
        if ("success".equalsIgnoreCase(result)) {
            EventBus.getDefault().post(new UnionPayResultEvent());
        } else if ("fail".equalsIgnoreCase(result)) {
            ToastUtil.show("支付失败");
        } else {
            ToastUtil.show("用户取消了支付");
        }
    }
}
