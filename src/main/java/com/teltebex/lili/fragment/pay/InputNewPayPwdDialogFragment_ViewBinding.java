/*
 * Binds the two password inputs of the new-pay-password dialog and wires the cancel and sure
 * buttons to its onBtnCancleClick, which branches on view id. Both buttons are kept as fields so
 * unbind can remove their listeners. unbind may run once; a second call throws.
 */
package com.teltebex.lili.fragment.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;
import com.teltebex.lili.widget.ClearEditText;

public class InputNewPayPwdDialogFragment_ViewBinding implements Unbinder {
    private InputNewPayPwdDialogFragment fragment;
    private View cancelButton;
    private View sureButton;

    @UiThread
    public InputNewPayPwdDialogFragment_ViewBinding(final InputNewPayPwdDialogFragment fragment, View source) {
        this.fragment = fragment;
        View view;
        fragment.et_input_pwd_one = Utils.findRequiredViewAsType(source, R.id.et_input_pwd_one, "field 'et_input_pwd_one'", ClearEditText.class);
        fragment.et_input_pwd_two = Utils.findRequiredViewAsType(source, R.id.et_input_pwd_two, "field 'et_input_pwd_two'", ClearEditText.class);
        // Both lookups report the same method name in the missing-view error because both buttons
        // call one handler.
        view = Utils.findRequiredView(source, R.id.btn_cancle, "method 'onBtnCancleClick'");
        cancelButton = view;
        // Rapid repeated taps are filtered by the debouncing listener before they reach the
        // fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onBtnCancleClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onBtnCancleClick'");
        sureButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onBtnCancleClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InputNewPayPwdDialogFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the fragment first marks the binding as cleared before the fields are reset.
        this.fragment = null;
        fragment.et_input_pwd_one = null;
        fragment.et_input_pwd_two = null;
        this.cancelButton.setOnClickListener(null);
        this.cancelButton = null;
        this.sureButton.setOnClickListener(null);
        this.sureButton = null;
    }
}
