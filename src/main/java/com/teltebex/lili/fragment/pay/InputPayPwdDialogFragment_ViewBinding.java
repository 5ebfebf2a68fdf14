/*
 * Binds the amount text and the grid password input of the withdrawal dialog. There are no click
 * bindings, so unbind only clears the two fields, and it throws if run a second time.
 */
package com.teltebex.lili.fragment.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class InputPayPwdDialogFragment_ViewBinding implements Unbinder {
    private InputPayPwdDialogFragment fragment;

    @UiThread
    public InputPayPwdDialogFragment_ViewBinding(InputPayPwdDialogFragment fragment, View view) {
        this.fragment = fragment;
        fragment.tv_money = Utils.findRequiredViewAsType(view, R.id.tv_money, "field 'tv_money'", TextView.class);
        fragment.gpv_pwd = Utils.findRequiredViewAsType(view, R.id.gpv_pwd, "field 'gpv_pwd'", GridPasswordView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InputPayPwdDialogFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // After this, gpv_pwd is null, which the dialog's delayed click checks for.
        this.fragment = null;
        fragment.tv_money = null;
        fragment.gpv_pwd = null;
    }
}
