/*
 * Connects ModifyCarInfoDlgFragment to the views under source by assigning its title, rightBut,
 * etPhoneNumber and tvTips fields. Clicks on right_but and back are routed to target.onClick
 * through debouncing listeners. unbind reverses all of this exactly once.
 */
package com.teltebex.lili.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

import com.teltebex.lili.widget.ClearEditText;

public class ModifyCarInfoDlgFragment_ViewBinding implements Unbinder {
    /**
     * Kept until unbind, where null marks the bindings as cleared.
     */
    private ModifyCarInfoDlgFragment target;

    /**
     * Views that received click listeners are kept so unbind can detach those listeners.
     */
    private View rightButView;
    private View backView;

    @UiThread
    public ModifyCarInfoDlgFragment_ViewBinding(final ModifyCarInfoDlgFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the view is missing or of the wrong type, and the
        // quoted description names the field in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        View view;
        // right_but is both a field and a click source, so it is looked up once and then cast.
        view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.right_but, "field 'rightBut' and method 'onClick'");
        target.rightBut = Utils.castView(view, com.teltebex.lili.coach.R.id.right_but, "field 'rightBut'", TextView.class);
        rightButView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.et_phone_number, "field 'etPhoneNumber'", ClearEditText.class);
        target.tvTips = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_tips, "field 'tvTips'", TextView.class);
        // back has no field; it is looked up only to attach the click listener.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * A second call throws IllegalStateException. The first call nulls the fragment fields and
     * removes both listeners so that no view keeps a reference to the fragment.
     */
    @Override
    @CallSuper
    public void unbind() {
        ModifyCarInfoDlgFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.rightBut = null;
        target.etPhoneNumber = null;
        target.tvTips = null;

        rightButView.setOnClickListener(null);
        rightButView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
