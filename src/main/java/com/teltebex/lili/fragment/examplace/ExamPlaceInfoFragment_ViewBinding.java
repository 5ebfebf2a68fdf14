/*
 * Binds a fragment's views from an inflated layout root. Most views are looked up by id, cast, and
 * stored in the fragment's fields. Four clickable views also get a click listener that forwards to
 * the fragment's single onClick. The constructor has to run on the UI thread before the fragment
 * uses those fields. unbind reverses the work: it clears the fields and detaches the listeners.
 * Utils.findRequiredView throws if an id is missing, and the quoted description names the field or
 * method in the message.
 */
package com.teltebex.lili.fragment.examplace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;

import com.teltebex.lili.coach.R;

public class ExamPlaceInfoFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; null means the binding has already been released.
     */
    private ExamPlaceInfoFragment target;

    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View tvCarView;
    private View btnPayView;
    private View backView;
    private View btnSearchView;

    @UiThread
    public ExamPlaceInfoFragment_ViewBinding(final ExamPlaceInfoFragment target, View source) {
        this.target = target;

        View view;
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvDateInfo = Utils.findRequiredViewAsType(source, R.id.tv_date_info, "field 'tvDateInfo'", TextView.class);
        target.mRecyclerTab = Utils.findRequiredViewAsType(source, R.id.mRecyclerTab, "field 'mRecyclerTab'", FamiliarRecyclerView.class);
        // One lookup serves both the tvCar field and the click handler; the raw view is also kept
        // in tvCarView for unbind.
        view = Utils.findRequiredView(source, R.id.tv_car, "field 'tvCar' and method 'onClick'");
        target.tvCar = Utils.castView(view, R.id.tv_car, "field 'tvCar'", TextView.class);
        tvCarView = view;
        // ButterKnife's debouncing listener drops further clicks until the main thread's queue has
        // moved on, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvChecked = Utils.findRequiredViewAsType(source, R.id.tv_checked, "field 'tvChecked'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
        target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", TextView.class);
        btnPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvPayTips = Utils.findRequiredViewAsType(source, R.id.tv_pay_tips, "field 'tvPayTips'", TextView.class);
        target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
        target.tvCheckedDrtype = Utils.findRequiredViewAsType(source, R.id.tv_checked_drtype, "field 'tvCheckedDrtype'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", FamiliarRefreshRecyclerView.class);
        target.mRecyclerViewChecked = Utils.findRequiredViewAsType(source, R.id.mRecyclerViewChecked, "field 'mRecyclerViewChecked'", FamiliarRecyclerView.class);
        target.tvEmptyPlan = Utils.findRequiredViewAsType(source, R.id.tv_empty_plan, "field 'tvEmptyPlan'", TextView.class);
        // back and btn_search bind only the method, so the fragment has no field for them and
        // unbind has nothing to null on the target.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_search, "method 'onClick'");
        btnSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ExamPlaceInfoFragment target = this.target;
        // A second unbind fails here instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDate = null;
        target.tvDateInfo = null;
        target.mRecyclerTab = null;
        target.tvCar = null;
        target.tvChecked = null;
        target.btnPay = null;
        target.tvPayTips = null;
        target.tvPay = null;
        target.tvCheckedDrtype = null;
        target.mRecyclerView = null;
        target.mRecyclerViewChecked = null;
        target.tvEmptyPlan = null;

        // Listeners are removed as well as the references, because each anonymous listener holds
        // the fragment and the views may outlive the binding.
        tvCarView.setOnClickListener(null);
        tvCarView = null;
        btnPayView.setOnClickListener(null);
        btnPayView = null;
        backView.setOnClickListener(null);
        backView = null;
        btnSearchView.setOnClickListener(null);
        btnSearchView = null;
    }
}
