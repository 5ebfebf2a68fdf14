/*
 * Binds AuthInfoFragment's annotated fields to views under a root view, and routes clicks on the
 * right button and the back view to the fragment's onClick. unbind reverses every step. The title
 * and back ids resolve through the imported cn.udesk.R, and the rest through the coach package's
 * R.
 */
package com.teltebex.lili.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

public class AuthInfoFragment_ViewBinding implements Unbinder {
    private AuthInfoFragment target;

    private View rightButView;
    private View backView;

    @UiThread
    public AuthInfoFragment_ViewBinding(final AuthInfoFragment target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.imgInfo = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.img_info, "field 'imgInfo'", ImageView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_info, "field 'tvInfo'", TextView.class);
        view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.right_but, "field 'rightBut' and method 'onClick'");
        target.rightBut = Utils.castView(view, com.teltebex.lili.coach.R.id.right_but, "field 'rightBut'", TextView.class);
        // Kept so that unbind can still detach the listener after the fragment's fields are
        // cleared.
        rightButView = view;
        // The debouncing listener drops a click that comes immediately after another, which
        // prevents a double tap from opening two edit dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.layContent = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.lay_content, "field 'layContent'", LinearLayout.class);
        target.imgDr = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.img_dr, "field 'imgDr'", ImageView.class);
        target.imgDrRe = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.img_dr_re, "field 'imgDrRe'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthInfoFragment target = this.target;
        // Calling unbind a second time throws, because the first call clears target before any
        // other step.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.imgInfo = null;
        target.tvInfo = null;
        target.rightBut = null;
        target.layContent = null;
        target.imgDr = null;
        target.imgDrRe = null;

        // Listeners are removed so the views stop referencing the fragment through the anonymous
        // classes.
        rightButView.setOnClickListener(null);
        rightButView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
