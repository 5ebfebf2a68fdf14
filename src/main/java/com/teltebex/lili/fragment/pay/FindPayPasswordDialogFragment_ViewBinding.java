/*
 * Binds the find-pay-password dialog's views into the fragment's fields. Clicks on the auth-code
 * view, the next button and the back view all go to the fragment's onViewClick. The constructor
 * looks up each view in the source view once; the title and back ids come from the imported
 * cn.udesk R class, and the rest come from the coach R class. The three clickable views are also
 * kept here so that unbind can detach their listeners. unbind may run once after construction; it
 * clears both the fragment's fields and this object's references.
 */
package com.teltebex.lili.fragment.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

import com.teltebex.lili.widget.AuthCodeTextView;
import com.teltebex.lili.widget.ClearEditText;

public class FindPayPasswordDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind. A null value is how a second unbind call is
     * detected.
     */
    private FindPayPasswordDialogFragment fragment;
    private View authCodeView;
    private View nextButton;
    private View backButton;

    @UiThread
    public FindPayPasswordDialogFragment_ViewBinding(final FindPayPasswordDialogFragment fragment, View source) {
        this.fragment = fragment;
        View view;
        // Each required lookup throws when the id is missing from source or the view has the wrong
        // type, and the quoted text names the field in that error, so layout changes must keep
        // these ids and types.
        fragment.mTvTile = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTile'", TextView.class);
        fragment.tv_safe = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_safe, "field 'tv_safe'", TextView.class);
        fragment.et_auth_code = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.et_auth_code, "field 'et_auth_code'", EditText.class);
        fragment.layout_progress = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.layout_progress, "field 'layout_progress'");
        fragment.line_top = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.line_top, "field 'line_top'");
        fragment.layoutCode = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.layout_code, "field 'layoutCode'");
        fragment.mClearEditText = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.et_pwd, "field 'mClearEditText'", ClearEditText.class);
        fragment.mClearEditTextRe = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.et_pwd_re, "field 'mClearEditTextRe'", ClearEditText.class);
        // The plain View is fetched first so that the same object can be cast into the field and
        // also given a click listener.
        view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.actv_auth_code, "field 'mAuthCodeTextView' and method 'onViewClick'");
        fragment.mAuthCodeTextView = Utils.castView(view, com.teltebex.lili.coach.R.id.actv_auth_code, "field 'mAuthCodeTextView'", AuthCodeTextView.class);
        authCodeView = view;
        // The debouncing listener drops repeated clicks that arrive in quick succession. The
        // fragment tells the three click sources apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onViewClick(view);
            }
        });
        fragment.viewLine = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.line, "field 'viewLine'");
        fragment.viewLineRe = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.line_re, "field 'viewLineRe'");
        view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_next, "field 'btnNext' and method 'onViewClick'");
        fragment.btnNext = Utils.castView(view, com.teltebex.lili.coach.R.id.btn_next, "field 'btnNext'", Button.class);
        nextButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onViewClick(view);
            }
        });
        // The back view has no fragment field; backButton holds it only so its listener can be
        // removed.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClick'");
        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onViewClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FindPayPasswordDialogFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing this first makes any later unbind throw instead of resetting the fields again.
        this.fragment = null;
        fragment.mTvTile = null;
        fragment.tv_safe = null;
        fragment.et_auth_code = null;
        fragment.layout_progress = null;
        fragment.line_top = null;
        fragment.layoutCode = null;
        fragment.mClearEditText = null;
        fragment.mClearEditTextRe = null;
        fragment.mAuthCodeTextView = null;
        fragment.viewLine = null;
        fragment.viewLineRe = null;
        fragment.btnNext = null;
        // Removing the listeners releases the anonymous classes that capture the fragment.
        this.authCodeView.setOnClickListener(null);
        this.authCodeView = null;
        this.nextButton.setOnClickListener(null);
        this.nextButton = null;
        this.backButton.setOnClickListener(null);
        this.backButton = null;
    }
}
