package com.teltebex.lili.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

/**
 * Assigns MsgWebDetailFragment's tv_title and webView1 fields from the views under source and
 * routes back clicks to clickBackImageView through a debouncing listener. unbind clears these
 * bindings exactly once.
 */
public class MsgWebDetailFragment_ViewBinding implements Unbinder {
    private MsgWebDetailFragment target;

    /**
     * Kept so unbind can remove the click listener from the back view.
     */
    private View backView;

    @UiThread
    public MsgWebDetailFragment_ViewBinding(final MsgWebDetailFragment target, View source) {
        this.target = target;

        // Each lookup throws when the view is missing or of the wrong type, and the quoted text
        // names the field.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'tv_title'", TextView.class);
        target.webView1 = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.webView1, "field 'webView1'", WebView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.back, "method 'clickBackImageView'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBackImageView();
            }
        });
    }

    /**
     * A second call throws IllegalStateException. The first call nulls both fields and detaches
     * the back listener.
     */
    @Override
    @CallSuper
    public void unbind() {
        MsgWebDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.webView1 = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
