/*
 * Shows a web page inside a dialog. newInstance stores the URL and title in arguments. initView
 * puts the title in the header, enables JavaScript and loads the URL into webView1. The back view
 * dismisses the dialog.
 */
package com.teltebex.lili.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.udesk.R;

import com.teltebex.lili.fragment.dialog.BaseDialogFragment;

public class MsgWebDetailFragment extends BaseDialogFragment{

    @BindView(com.teltebex.lili.coach.R.id.webView1)
    WebView webView1;
    @BindView(R.id.title)
    TextView tv_title;

    private static final String ARG_URL = "KEY_URL";
    private static final String ARG_TITLE = "KEY_TITLE";
    public static MsgWebDetailFragment newInstance(String url,String title){
        MsgWebDetailFragment fragment = new MsgWebDetailFragment();

        Bundle args = new Bundle();
        // The URL is stored with putSerializable but read with getString; this works because the
        // stored object is a String.
        args.putSerializable(ARG_URL, url);
        args.putString(ARG_TITLE,title);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // Returns the inflated view from viewInject directly.
       return viewInject(inflater,container,com.teltebex.lili.coach.R.layout.fm_msg_web_detail);
    }

    @Override
    protected void initView() {
        String url = getArguments().getString(ARG_URL);
        String title = getArguments().getString(ARG_TITLE);
        tv_title.setText(title);
        WebSettings webViewSettings = webView1.getSettings();
        // JavaScript is enabled before loadUrl so scripts run from the first load.
        webViewSettings.setJavaScriptEnabled(true);
        webView1.loadUrl(url);
    }

    @OnClick({R.id.back})
    public void clickBackImageView(){
        dismiss();
    }
}
