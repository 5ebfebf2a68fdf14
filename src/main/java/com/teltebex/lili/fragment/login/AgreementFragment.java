/*
 * Shows a web page in a dialog, choosing the header title and the final URL by comparing the
 * passed URL against the known page constants. newInstance stores the URL and an optional id in
 * the arguments. initView reads them, runs the one matching branch, which may append the id or
 * build a share link, then configures the WebView and loads the page. The system back key and the
 * header back button both step back through WebView history first and close the dialog only when
 * there is none. For the coach share page, the right-hand header button opens a share menu that
 * uses the current user's name.
 */
package com.teltebex.lili.fragment.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.api.ApiEndpoints;

import com.teltebex.lili.App;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.socialshare.ShareData;
import com.teltebex.lili.socialshare.SharePlatform;
import com.teltebex.lili.socialshare.ShareResultListener;
import com.teltebex.lili.socialshare.ShareUtils;
import com.teltebex.lili.utils.ABTextUtil;
import com.teltebex.lili.utils.ToastUtil;

public class AgreementFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * These page constants double as lookup keys. initView matches the incoming URL against them
     * with equalsIgnoreCase, so only an exact, case-insensitive match selects a branch, and any
     * other URL falls to the final else branch.
     */
    public final static String LEGAL_DECLARATION_URL = "https://drivingcoach.example/legal_declaration.html";
    public final static String PAYMENT_PROTOCOL_URL = "https://drivingcoach.example/payment_protocol.html";
    public final static String HELP_URL = "https://drivingcoach.example/help_c.html";
    public final static String GUIDELINES_URL = "https://drivingcoach.example/guidelines_c.html";
    public final static String GUIDELINES_XY_URL = "https://www.drivingcoach.example/guidelines_c_xy.html";
    public final static String GUIDELINES_YY_URL = "https://www.drivingcoach.example/guidelines_c_yy.html";
    public static final String ACCOUNTABILITY_URL = "https://www.drivingcoach.example/appPro/html/accountability_c.html";
    public final static String COACH_AGREEMENT_URL = "https://drivingcoach.example/coach_service_agreement.html";
    public final static String COACH_RULES_URL = "https://www.drivingcoach.example/appPro/articleStatic/coach-rulu.html";
    /**
     * Ends in a query parameter name, so callers pass this bare prefix and initView appends the id
     * argument.
     */
    public final static String SUBJECT_SCORE_URL = "https://www.drivingcoach.example/appPro/html/subject_score.html?subject=";
    public final static String UPLOAD_TEST_CASES_URL = "https://www.drivingcoach.example/appPro/html/upload_test_cases.html?id=";
    /**
     * Argument keys shared by newInstance, which writes them, and initView, which reads them.
     */
    private static final String KEY_URL_ARG = "keyurl";
    private static final String KEY_ID_ARG = "keyid";

    /**
     * These are not URLs: the fallback branch compares them with the id argument to choose the
     * title for pages that match no constant.
     */
    public final static String AD_ID = "idad";
    public final static String AD_NO_TITLE_ID = "idad_no_title";
    /**
     * Base for the share page on the test server; initView swaps it in for SHARE_URL when
     * ApiEndpoints.isTestServer() is true.
     */
    public final static String UAT_SHARE_URL = "http://uatweixinjl.drivingcoach.example/card/share?coachId=";
    public final static String SHARE_URL = "http://wxjl.drivingcoach.example//card/share?coachId=";

    /**
     * Both views are looked up in initView, and onClick and resolveKeyId assume that has already
     * happened.
     */
    private TextView titleView;
    private WebView webView;

    /**
     * Passes a null id, so pages that append an id fall back to the default in resolveKeyId.
     */
    public static BaseDialogFragment newInstanceWithUrl(String url) {
        return newInstance(url, null);
    }

    public static BaseDialogFragment newInstance(String url, String id ){
        BaseDialogFragment fragment = new AgreementFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_URL_ARG,url);
        bundle.putString(KEY_ID_ARG,id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        viewInject(inflater, container, R.layout.fm_agreement);
        return mView;
    }

    @Override
    protected void initView() {
        mView.findViewById(cn.udesk.R.id.back).setOnClickListener(this);
        titleView = (TextView) mView.findViewById(cn.udesk.R.id.title);
        titleView.setVisibility(View.VISIBLE);
        webView = (WebView) mView.findViewById(R.id.webView1);
        // Intercepts back only on key release and only while the WebView has history; otherwise it
        // returns false, so the dialog handles back as usual and closes.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });
        Bundle bundle = getArguments();
        String url = bundle.getString(KEY_URL_ARG);

        // Exactly one branch runs, and branches that use the id argument change url before it is
        // loaded below.
        if (LEGAL_DECLARATION_URL.equalsIgnoreCase(url)) {
            titleView.setText("");
        } else if (PAYMENT_PROTOCOL_URL.equalsIgnoreCase(url)) {
            titleView.setText("");
        } else if (HELP_URL.equalsIgnoreCase(url)) {
            titleView.setText("");
            // Only the help page reveals the contact layout.
            mView.findViewById(R.id.layout_contact).setVisibility(View.VISIBLE);
        } else if (GUIDELINES_URL.equalsIgnoreCase(url)) {
            titleView.setText("");
        } else if (GUIDELINES_XY_URL.equalsIgnoreCase(url)){
            titleView.setText("");
        } else if (GUIDELINES_YY_URL.equalsIgnoreCase(url)){
            titleView.setText("");
        } else if (ACCOUNTABILITY_URL.equalsIgnoreCase(url)){
            titleView.setText("");
        } else if (COACH_AGREEMENT_URL.equalsIgnoreCase(url)) {
            titleView.setText("");
        } else if (COACH_RULES_URL.equalsIgnoreCase(url)) {
            titleView.setText("教练员合作协议");
        } else if (SUBJECT_SCORE_URL.equalsIgnoreCase(url)) {
            titleView.setText("");
            // Example: with id "3" this loads the subject score page with subject=3, and with no
            // id it uses subject=1.
            url = url + resolveKeyId(bundle.getString(KEY_ID_ARG));
        } else if (UPLOAD_TEST_CASES_URL.equalsIgnoreCase(url)) {
            titleView.setText("");
            url = url + resolveKeyId(bundle.getString(KEY_ID_ARG));
        } else if (SHARE_URL.equalsIgnoreCase(url)) {
            // Test builds must point at the UAT host, so the base is replaced before the coach id
            // is formatted into it.
            if (ApiEndpoints.isTestServer()) {
                url = UAT_SHARE_URL;
            }
            titleView.setText("");
            // For the share page, the id argument carries the coach id.
            String coachId = bundle.getString(KEY_ID_ARG);
            url = String.format("", url, coachId, "&type=1");
            setupShareButton(String.format("", url, coachId));
        } else {
            // URLs outside the known set load unchanged, and the id argument only picks how the
            // title is set.
            if (AD_ID.equals(bundle.getString(KEY_ID_ARG))) { //url为链接
                titleView.setText("");
            } else if (AD_NO_TITLE_ID.equals(bundle.getString(KEY_ID_ARG))) {
                titleView.setText("");
            } else {
                titleView.setText("");
            }
        }

        // Settings are applied after the branch above and before loadUrl, so the first page load
        // already uses JavaScript, zoom and the wide viewport.
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        //支持缩放
        mWebSettings.setSupportZoom(true);
        mWebSettings.setUseWideViewPort(true);
        webView.loadUrl(url);
    }

    /**
     * Repurposes the header's right-hand button, which is done only for the share page.
     */
    private void setupShareButton(final String shareUrl) {
        TextView shareBut = ButterKnife.findById(mView, R.id.right_but);
        shareBut.setText("");
        shareBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(shareUrl);
            }
        });
    }

    private void share(String shareUrl) {
        ShareData data = new ShareData();
        // The current user's name fills both the share title and the body text.
        String name = App.getAppData().getUserInfo().name;
        data.mTitle = String.format("我是%s，我的学员请快来关注我吧", name);
        data.mText = String.format("大家好，我是教练%s，我的学员扫码关注后将第一时间获得上课通知~", name);
        data.mTargetUrl = shareUrl;
        // Every outcome, whether success, error or cancel, only shows a toast; errors also print
        // their stack trace.
        data.setCallback(new ShareResultListener() {
            @Override
            public void onResult(SharePlatform type) {
                ToastUtil.show("");
            }

            @Override
            public void onError(SharePlatform type, Throwable throwable) {
                if (throwable != null)
                    throwable.printStackTrace();
                ToastUtil.show("");
            }

            @Override
            public void onCancel(SharePlatform type) {
                ToastUtil.show("");
            }
        });
        // Anchors the share menu to this fragment's root view.
        ShareUtils.showShareMenu(getActivity(), getView(), data);
    }

    /**
     * Returns the id to append to a URL, falling back to "1" when ABTextUtil.isEmpty reports it
     * empty. It also enables JavaScript on the WebView, so webView must already be bound.
     */
    private String resolveKeyId(String key){
        webView.getSettings().setJavaScriptEnabled(true);

        if (ABTextUtil.isEmpty(key)){
            key = "1";
        }

        return key;
    }

    /**
     * The header back button walks back through the page history one step per tap and closes the
     * dialog once there is no history left.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case cn.udesk.R.id.back:
                if (webView.canGoBack()){
                    webView.goBack();
                }else {
                    dismiss();
                }
                break;

        }
    }
}
