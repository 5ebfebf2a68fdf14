/*
 * Shows the coach service agreement page in a WebView inside a dialog that back and outside taps
 * cannot close. Links open inside the same WebView, and the back key steps back through the page
 * history first. Tapping agree posts a PostAgreement to the agreement endpoint. The dialog is
 * dismissed when the reply reports success or when handling the reply throws, and it stays open
 * otherwise.
 */
package com.teltebex.lili.fragment.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.api.ApiEndpoints;

import app.http.ResponseErrorHandler;

import com.teltebex.lili.bean.PostAgreement;
import com.teltebex.lili.bean.data.CarBack;
import com.teltebex.lili.bean.response.BaseDataResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.http.OkHttpManager;

import com.google.gson.reflect.TypeToken;

import java.text.MessageFormat;

public class AgreementDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * The page loaded into the WebView when the view is set up.
     */
    public static final String AGREEMENT_URL = "https://service.example/coach_service_agreement.html";
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(1);
        viewInject(inflater, container, R.layout.fm_dlg_agreement);
        // viewInject fills mView, and that view is returned as the dialog's content.
        return this.mView;
    }

    @Override
    protected void initView() {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Back and outside taps no longer dismiss, so the agree button is the only way out the
        // shown code provides.
        setCancelable(false);
        this.mView.findViewById(R.id.btn_agree).setOnClickListener(this);
        this.webView = (WebView) this.mView.findViewById(R.id.webView1);
        // Returning true after loading the URL here keeps every link inside this WebView, instead
        // of handing it to another app.
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Keys other than a qualifying back release return false and get default handling.
                // Because the dialog is not cancelable, back at the first page still does not
                // close it.
                boolean handled = false;
                // back key navigates inside the web page first
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && webView.canGoBack()) {
                    // Only the key release is acted on, so one press steps back one page rather
                    // than two.
                    webView.goBack();
                    handled = true;
                }
                return handled;
            }
        });
        this.webView.loadUrl(AGREEMENT_URL);
    }

    private void submitAgreement() {
        // The bean's userId fills the endpoint pattern, and the whole bean is sent as the POST
        // body.
        PostAgreement postAgreement = new PostAgreement();
        HttpClientUtil.post(getContext(), this, MessageFormat.format(ApiEndpoints.AGREEMENT_PATH, new Object[]{postAgreement.userId}), HttpClientUtil.toPostRequest(postAgreement), new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object obj) {
                handleResponse((String) obj);
            }

            public void handleResponse(String jsonStr) {
                try {
                    if (((BaseDataResponse) GsonUtil.parseDirectly(jsonStr, new TypeToken<BaseDataResponse<CarBack>>() {
                    }.getType())).isResponseSuccess()) {
                        // An unsuccessful reply leaves the dialog open, so the user can tap agree
                        // again.
                        AgreementDialogFragment.this.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that fails to parse still closes the dialog.
                    AgreementDialogFragment.this.dismiss();
                }
            }
        }, new ResponseErrorHandler(getContext()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agree:
                submitAgreement();
                return;
            default:
                return;
        }
    }
}
