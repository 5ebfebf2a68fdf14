/*
 * Shows the referral share page in a WebView inside a dialog. initView builds the page URL from
 * the stored user id, token and encoded name, using a host-and-port form on the test server, and
 * loads it. Links open in the same WebView and change the title for two known pages. The back
 * button and the hardware back key step back through page history before closing the dialog. The
 * page sends a JSON payload through the "share" JavaScript bridge, and for pages on the share host
 * it is parsed on the UI thread into ShareData and opens the share menu.
 */
package com.teltebex.lili.fragment.dialog;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.api.ApiEndpoints;

import com.google.gson.reflect.TypeToken;

import com.teltebex.lili.App;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.socialshare.ShareData;
import com.teltebex.lili.socialshare.SharePlatform;
import com.teltebex.lili.socialshare.ShareResultListener;
import com.teltebex.lili.socialshare.ShareUtils;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ToastUtil;

import java.lang.reflect.Type;
import java.text.MessageFormat;

/**
 * 推荐有奖的布局
 */
public class WebviewDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * 域名IP直接访问的
     */
    public static final String SHARE_URL_WITH_IP = "https://www.coach-share.example/appPro/share/share.html?userId={0}&token={1}&cname={2}&IP={3}:";

    /**
     * 不带IP的分享地址
     */
    public static final String SHARE_URL = "https://www.coach-share.example/appPro/share/share.html?userId={0}&token={1}&cname={2}";
    private TextView titleView;
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fm_agreement);

        return mView;
    }

    @Override
    protected void initView() {
        titleView = (TextView) mView.findViewById(cn.udesk.R.id.title);
        titleView.setText("推荐有奖");
        mView.findViewById(cn.udesk.R.id.back).setOnClickListener(this);
        webView = (WebView) mView.findViewById(R.id.webView1);
        // Returning true after loadUrl keeps every link inside this WebView. The title changes
        // when the URL contains the invite or rules page address and stays the same otherwise.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                if (url.contains("https://www.coach-share.example/appPro/share/invite.html")) {
                    titleView.setText("邀请人");
                } else if (url.contains("https://www.coach-share.example/appPro/share/share-activity-rules.html")) {
                    titleView.setText("活动规则");
                }

                return true;

            }
        });
        //监听手机返回键，webview  返回键物理返回键的废物利用
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // While there is history, back is consumed on both the down and the up event, but
                // the page goes back only on ACTION_UP, so one press moves back one page. With no
                // history the method returns false, and the dialog's own back handling applies.
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        webView.goBack();
                        titleView.setText("推荐有奖");
                    }
                    handled = true;
                }
                return handled;
            }
        });
        // JavaScript must be on for the page to reach the bridge, and the bridge is registered as
        // "share", so page scripts call share.clickOnAndroid.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new ShareBridge(), "share");

        String name = App.getAppData().getUserInfo().name;

        // Uri.encode percent-encodes spaces and non-ASCII characters so the name fits in a query
        // parameter. A null or empty name becomes an empty string.
        name = TextUtils.isEmpty(name) ? "" : Uri.encode(name);
        String url = "";
        // On the test server the host goes after IP= and the port is appended after the template's
        // trailing colon, which gives IP=host:port.
        if (ApiEndpoints.isTestServer()) {
            url = MessageFormat.format(SHARE_URL_WITH_IP, App.getAppData().getUserId(), App.getAppData().getToken(), name, ApiEndpoints.getHost());
            url += ApiEndpoints.getDefaultPort();
        } else {
            url = MessageFormat.format(SHARE_URL, App.getAppData().getUserId(), App.getAppData().getToken(), name);
        }
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Works like the back key: it goes back one page and resets the title, or dismisses
            // the dialog when there is no history.
            case cn.udesk.R.id.back:
                if (webView.canGoBack()) {
                    webView.goBack();
                    titleView.setText("推荐有奖");
                } else {
                    this.dismiss();
                }
                break;
        }
    }

    /**
     * 处理具体分享
     * 
     * @param response
     */
    private void handleShareResponse(String response) {
        // response is the JSON string the page passed through the bridge.
        LogUtil.printLogW("___response___"+response);
        Type type = new TypeToken<ShareData>(){}.getType();
        ShareData data = GsonUtil.parseDirectly(response,type);
        // A null result means the JSON could not be parsed as ShareData, so the share is dropped
        // after logging.
        if (data == null) {//格式不正确
            LogUtil.printLogW("___response_null__");
            
            return;
        }
        data.setCallback(new ShareResultListener() {
            
            @Override
            public void onResult(SharePlatform platform) {
                ToastUtil.show( " 分享成功");
            }
            
            @Override
            public void onError(SharePlatform platform, Throwable throwable) {
                if (throwable!=null) {
                    throwable.printStackTrace();
                }
                ToastUtil.show( " 分享失败");
            }
            
            @Override
            public void onCancel(SharePlatform platform) {
                ToastUtil.show( " 分享取消");
            }
        });//接受分享结果的回调
        // The menu is anchored to this fragment's root view. The callback above shows a toast for
        // success, failure or cancel.
        ShareUtils.showShareMenu(getActivity(), getView(), data);//分享给好友
    }

    private boolean isSharePage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && "www.coach-share.example".equalsIgnoreCase(uri.getHost());
    }

    /**
     * Page JavaScript reaches this class as "share". Its method is called off the UI thread, so
     * the work is posted to the WebView.
     */
    final class ShareBridge {
        @JavascriptInterface
        public void clickOnAndroid(final String response) {
            webView.post(new Runnable() {

                @Override
                public void run() {
                    // The URL is checked on the UI thread, where WebView.getUrl must be called.
                    // Payloads from pages off the share host are ignored.
                    if (isSharePage(webView.getUrl())) {
                        handleShareResponse(response);
                    }
                }
            });

        }
    }

}
