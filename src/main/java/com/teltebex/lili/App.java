/*
 * Application subclass that, at process start, sets up the app's SDKs and keeps a static reference
 * to itself that other code reads through getInstance. onCreate runs the hot-fix setup first, then
 * publishes the instance, registers the WeChat API object kept in wxApi, and initializes maps,
 * push, sharing and chat. It then posts a StatusEvent on the default EventBus, and onTerminate
 * posts another with a different code. getVersionCode reads the installed package's version code.
 */
package com.teltebex.lili;

import android.content.pm.PackageInfo;

import app.event.StatusEvent;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.teltebex.lili.pay.wx.WxpayTool;
import com.teltebex.lili.socialshare.ShareUtils;
import com.teltebex.lili.utils.HotFixUtils;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.rongchat.RongChatContext;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;

import org.greenrobot.eventbus.EventBus;

public class App extends AppBase {

    private static App instance;

    /**
     * Built and registered with WxpayTool.APP_ID in onCreate, once the base context is attached.
     */
    public IWXAPI wxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        HotFixUtils.init(this, getVersionName());
        instance = this;
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp(WxpayTool.APP_ID);
        SDKInitializer.initialize(getApplicationContext());
        JPushInterface.setDebugMode(LogUtil.isDebug);
        JPushInterface.init(this);
        ShareUtils.initialize();
        RongIM.init(this);
        RongChatContext.init(this);
        // Posted last, so any subscriber receives it only after every SDK initialization above has
        // returned.
        EventBus.getDefault().post(new StatusEvent(1));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        EventBus.getDefault().post(new StatusEvent(2));
    }


    /**
     * Returns null until the first onCreate has assigned instance.
     */
    public static synchronized App getInstance() {
        return instance;
    }

    /**
     * Asks PackageManager for this package's info with no flags and returns its versionCode; if
     * the lookup throws, it logs a warning and returns 0.
     */
    public int getVersionCode() {
        int versionNum = 0;
        try {
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            versionNum = packageInfo.versionCode;
        } catch (Exception e) {
            LogUtil.printLogW("获取应用版本失败");
        }
        return versionNum;
    }
}
