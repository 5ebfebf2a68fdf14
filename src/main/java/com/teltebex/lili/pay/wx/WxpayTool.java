package com.teltebex.lili.pay.wx;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.UUID;

/**
 * Starts a WeChat Pay payment for an order the server has already placed (its prepay id); the
 * result comes back from WeChat through the app's pay callback.
 */
public class WxpayTool {

    public static final String APP_ID = "YOUR_WEIXIN_APP_ID";

    /**
     * Every caller passes true as the third argument; what it selects is not visible in the code,
     * and it is not used.
     */
    public static void wxPay(IWXAPI api, String prepayId, boolean flag) {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        api.sendReq(req);
    }
}
