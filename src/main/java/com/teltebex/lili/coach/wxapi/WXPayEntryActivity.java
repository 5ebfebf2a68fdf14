/*
 * Hands each intent that WeChat delivers to the app's WeChat API, which calls back onReq or onResp
 * on this activity. A pay response is posted on the default EventBus.
 */
package com.teltebex.lili.coach.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.teltebex.lili.App;
import com.teltebex.lili.pay.wx.WxPayResultEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's pay callback: WeChat opens it with the answer to a payment that WxpayTool started; the
 * answer goes on the bus as a WxPayResultEvent.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes getIntent return it rather than the intent the activity was
        // created with.
        setIntent(intent);
        App.getInstance().wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new WxPayResultEvent(resp.errCode));
        }
        // The activity finishes after every response, pay or not, so it leaves the screen once
        // answered.
        finish();
    }
}
