/*
 * Binds the grid password input of the bank-unbind dialog; unbind clears that single field and
 * throws on a repeated call.
 */
package com.teltebex.lili.fragment.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class InputPayPwdUnlockBankDialogFragment_ViewBinding implements Unbinder {
    private InputPayPwdUnlockBankDialogFragment fragment;

    @UiThread
    public InputPayPwdUnlockBankDialogFragment_ViewBinding(InputPayPwdUnlockBankDialogFragment fragment, View view) {
        this.fragment = fragment;
        // Throws if gpv_pwd is missing or is not a GridPasswordView, and the message names the
        // field.
        fragment.gpv_pwd = Utils.findRequiredViewAsType(view, R.id.gpv_pwd, "field 'gpv_pwd'", GridPasswordView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InputPayPwdUnlockBankDialogFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        fragment.gpv_pwd = null;
    }
}
