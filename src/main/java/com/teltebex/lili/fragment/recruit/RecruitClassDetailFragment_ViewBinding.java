/*
 * Binds the views and the back-button click of a RecruitClassDetailFragment, and releases them
 * again. The constructor looks up each required view in source, casts it and stores it in the
 * matching fragment field. It also routes the back view's clicks to the fragment's onClick through
 * a debouncing listener. unbind nulls those fields and removes the listener, so the fragment no
 * longer holds the view tree. It may run once per binding; a second call throws
 * IllegalStateException.
 */
package com.teltebex.lili.fragment.recruit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

import com.teltebex.lili.widget.auto.AutoPercentRelativeLayout;

public class RecruitClassDetailFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value marks this binding as already released.
     */
    private RecruitClassDetailFragment target;

    /**
     * Kept only so that unbind can remove the click listener set on it.
     */
    private View viewBack;

    /**
     * Must run on the main thread. findRequiredViewAsType throws if a view is absent or of another
     * type, and names the field from the description string passed with it.
     */
    @UiThread
    public RecruitClassDetailFragment_ViewBinding(final RecruitClassDetailFragment target, View source) {
        this.target = target;

        View view;
        // title, tv_title and back resolve through the imported cn.udesk R class. All other ids
        // use com.teltebex.lili.coach.R.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_city, "field 'tvCity'",
                TextView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_info, "field 'tvInfo'",
                TextView.class);
        target.tvC1 = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_c1, "field 'tvC1'",
                TextView.class);
        target.tvPriceC1 = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_price_c1,
                "field 'tvPriceC1'", TextView.class);
        target.tvPriceC1Old = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_price_c1_old,
                "field 'tvPriceC1Old'", TextView.class);
        target.tvC2 = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_c2, "field 'tvC2'",
                TextView.class);
        target.tvPriceC2 = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_price_c2,
                "field 'tvPriceC2'", TextView.class);
        target.tvPriceC2Old = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_price_c2_old,
                "field 'tvPriceC2Old'", TextView.class);
        target.layC1 = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.lay_c1, "field 'layC1'",
                AutoPercentRelativeLayout.class);
        target.layC2 = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.lay_c2, "field 'layC2'",
                AutoPercentRelativeLayout.class);
        target.tvRangeTitle = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_range_title,
                "field 'tvRangeTitle'", TextView.class);
        target.tvRange = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_range, "field 'tvRange'",
                TextView.class);
        target.tvAddressTitle = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_address_title,
                "field 'tvAddressTitle'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_address,
                "field 'tvAddress'", TextView.class);
        // The description names the onClick method rather than a field, so a missing back view
        // produces an error that points at the click binding.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        viewBack = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // pending one, so a quick double tap calls onClick only once.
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
        // Copying target into a local and clearing the field before any other work makes a second
        // unbind fail at the null check.
        RecruitClassDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.tvTitle = null;
        target.tvCity = null;
        target.tvInfo = null;
        target.tvC1 = null;
        target.tvPriceC1 = null;
        target.tvPriceC1Old = null;
        target.tvC2 = null;
        target.tvPriceC2 = null;
        target.tvPriceC2Old = null;
        target.layC1 = null;
        target.layC2 = null;
        target.tvRangeTitle = null;
        target.tvRange = null;
        target.tvAddressTitle = null;
        target.tvAddress = null;

        // Removing the listener drops the anonymous class's reference to the fragment, which it
        // holds through target.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
