/*
 * Connects a DepositDialogFragment to its inflated view. The constructor looks up each required
 * view by id, stores it in the fragment's fields, and attaches debouncing click listeners that
 * forward to onRightBut, onNextClick, onBackClick and onLlBank. The four clickable views are also
 * kept here so unbind can detach their listeners and drop every reference; unbind may run only
 * once per binding.
 */
package com.teltebex.lili.fragment.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

import com.teltebex.lili.widget.ClearEditText;

public class DepositDialogFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private DepositDialogFragment target;

    /**
     * Clickable views are kept only so unbind can remove their listeners; the back and bank views
     * have no matching field on the fragment.
     */
    private View rightButView;
    private View nextButtonView;
    private View backView;
    private View bankView;

    @UiThread
    public DepositDialogFragment_ViewBinding(final DepositDialogFragment target, View source) {
        this.target = target;

        View view;
        // Title and back ids come from the cn.udesk R class and the rest from the app's own R
        // class; each lookup fails with the quoted description if the view is missing.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.right_but, "field 'mTvRightBut' and method 'onRightBut'");
        target.mTvRightBut = Utils.castView(view, com.teltebex.lili.coach.R.id.right_but, "field 'mTvRightBut'", TextView.class);
        rightButView = view;
        // The debouncing listener suppresses rapid repeated clicks before calling the fragment's
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRightBut(v);
            }
        });
        view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_next, "field 'btn_next' and method 'onNextClick'");
        target.btn_next = Utils.castView(view, com.teltebex.lili.coach.R.id.btn_next, "field 'btn_next'", Button.class);
        nextButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClick(v);
            }
        });
        target.tv_bank_account = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_bank_account, "field 'tv_bank_account'", TextView.class);
        target.tv_bank_account_prompt = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_bank_account_prompt, "field 'tv_bank_account_prompt'", TextView.class);
        target.et_money = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.et_money, "field 'et_money'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.ll_bank, "method 'onLlBank'");
        bankView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLlBank(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        DepositDialogFragment target = this.target;
        // Throws on a second call because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvRightBut = null;
        target.btn_next = null;
        target.tv_bank_account = null;
        target.tv_bank_account_prompt = null;
        target.et_money = null;

        // Detaches every listener so the views no longer call into the fragment after unbinding.
        rightButView.setOnClickListener(null);
        rightButView = null;
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
        backView.setOnClickListener(null);
        backView = null;
        bankView.setOnClickListener(null);
        bankView = null;
    }
}
