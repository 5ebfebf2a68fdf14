/*
 * Binds AdDialogFragment's image and close button to its fields and sends clicks on both to its
 * onClick through debouncing listeners. The views are also kept here so that unbind can clear
 * their listeners. Unbinding may happen only once.
 */
package com.teltebex.lili.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class AdDialogFragment_ViewBinding implements Unbinder {
    private AdDialogFragment target;

    private View imgAdView;
    private View btnCloseView;

    @UiThread
    public AdDialogFragment_ViewBinding(final AdDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout. The description string
        // names the field and the method in that error.
        view = Utils.findRequiredView(source, R.id.img_ad, "field 'imgAd' and method 'onClick'");
        target.imgAd = Utils.castView(view, R.id.img_ad, "field 'imgAd'", ImageView.class);
        this.imgAdView = view;
        // DebouncingOnClickListener ignores clicks that arrive too close together, so a double tap
        // calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View view2;
        view2 = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
        target.btnClose = Utils.castView(view2, R.id.btn_close, "field 'btnClose'", ImageView.class);
        this.btnCloseView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AdDialogFragment target = this.target;
        // A second unbind fails loudly instead of clearing fields that are already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so the null check above catches any repeat call.
        this.target = null;

        target.imgAd = null;
        target.btnClose = null;

        // Removing the listeners drops the views' references to the fragment through the anonymous
        // listeners.
        this.imgAdView.setOnClickListener(null);
        this.imgAdView = null;
        this.btnCloseView.setOnClickListener(null);
        this.btnCloseView = null;
    }
}
