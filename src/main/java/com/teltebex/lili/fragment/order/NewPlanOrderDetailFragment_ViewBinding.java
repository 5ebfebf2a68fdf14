/*
 * Connects a NewPlanOrderDetailFragment to its inflated layout. The constructor looks up each
 * required view by id in the source view and stores it in the fragment's fields. It attaches click
 * listeners that all forward to the fragment's onViewClick. unbind reverses this by nulling the
 * fragment's fields and removing the listeners, and it may run only once per binding. The title
 * and back ids come from the cn.udesk resources; the others come from the coach app's resources.
 */
package com.teltebex.lili.fragment.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

public class NewPlanOrderDetailFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; null here marks the bindings as already
     * cleared.
     */
    private NewPlanOrderDetailFragment target;

    /**
     * Each clickable view is kept so that unbind can remove its listener; the place row and back
     * button are stored only here, never in the fragment.
     */
    private View phoneView;
    private View cancelView;
    private View sureView;
    private View placeView;
    private View backView;

    @UiThread
    public NewPlanOrderDetailFragment_ViewBinding(final NewPlanOrderDetailFragment target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
        target.mStudentHeader = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.iv_header, "field 'mStudentHeader'", ImageView.class);
        target.mInfoName = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_info_name, "field 'mInfoName'", TextView.class);
        target.mInfoPhone = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_info_phone, "field 'mInfoPhone'", TextView.class);
        // A missing required view fails at bind time with an exception whose message uses the
        // quoted description, so the layout and these ids must stay in step.
        view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_phone, "field 'mViewPhone' and method 'onViewClick'");
        target.mViewPhone = view;
        phoneView = view;
        // All five listeners call the same onViewClick, so that method has to tell the buttons
        // apart by v.getId(); the debouncing listener drops repeated clicks that arrive before it
        // is re-enabled on the next frame.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.tvSubject = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_subject, "field 'tvSubject'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvPlace = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_place, "field 'tvPlace'", TextView.class);
        view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.right_but, "field 'mCancle' and method 'onViewClick'");
        // The raw view is kept for the listener while the fragment field gets the TextView cast;
        // castView throws if the view is not a TextView.
        target.mCancle = Utils.castView(view, com.teltebex.lili.coach.R.id.right_but, "field 'mCancle'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_sure, "field 'mViewSure' and method 'onViewClick'");
        target.mViewSure = view;
        sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.lay_place, "method 'onViewClick'");
        placeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewPlanOrderDetailFragment target = this.target;
        // A second unbind call throws here, because target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mStudentHeader = null;
        target.mInfoName = null;
        target.mInfoPhone = null;
        target.mViewPhone = null;
        target.tvSubject = null;
        target.tvPrice = null;
        target.tvTime = null;
        target.tvPlace = null;
        target.mCancle = null;
        target.mViewSure = null;

        // Removing the listeners stops the views from holding the anonymous classes, which still
        // reference the fragment.
        phoneView.setOnClickListener(null);
        phoneView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        sureView.setOnClickListener(null);
        sureView = null;
        placeView.setOnClickListener(null);
        placeView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
