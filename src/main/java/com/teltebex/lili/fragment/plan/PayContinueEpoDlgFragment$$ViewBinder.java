/*
 * Connects the payment dialog fragment's view fields and click handling to the views found in a
 * source. bind looks up each required view by id, casts it into the matching field of the target,
 * and gives three of the views debounced click listeners that all call target.onBackClick. The
 * fragment's switch on the view id then picks the action. unbind clears the same fields again.
 */
package com.teltebex.lili.fragment.plan;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.udesk.R;

/**
 * T is bounded to the fragment so that bind and unbind can assign its package-private view fields
 * directly.
 */
public class PayContinueEpoDlgFragment$$ViewBinder<T extends com.teltebex.lili.fragment.plan.PayContinueEpoDlgFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each description string names the field or method that needs the view, and ButterKnife's
        // finder puts it in the error it throws when the id is not found in the source. The title
        // and back ids come from cn.udesk.R, and all other ids come from the coach R class.
        view = finder.findRequiredView(source, R.id.title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, com.teltebex.lili.coach.R.id.right_but, "field 'mTvCancle' and method 'onBackClick'");
        target.mTvCancle = finder.castView(view, com.teltebex.lili.coach.R.id.right_but, "field 'mTvCancle'");
        // DebouncingOnClickListener drops a click that arrives right after another one, so a fast
        // double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick(v);
            }
        });
        view = finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_order_timeleft, "field 'tvOrderTimeleft'");
        target.tvOrderTimeleft = finder.castView(view, com.teltebex.lili.coach.R.id.tv_order_timeleft, "field 'tvOrderTimeleft'");
        view = finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_order_times, "field 'tvOrderTimes'");
        target.tvOrderTimes = finder.castView(view, com.teltebex.lili.coach.R.id.tv_order_times, "field 'tvOrderTimes'");
        view = finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_order_total, "field 'tvOrderTotal'");
        target.tvOrderTotal = finder.castView(view, com.teltebex.lili.coach.R.id.tv_order_total, "field 'tvOrderTotal'");
        view = finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_order_name, "field 'tvOrderName'");
        target.tvOrderName = finder.castView(view, com.teltebex.lili.coach.R.id.tv_order_name, "field 'tvOrderName'");
        view = finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_order_date, "field 'tvOrderDate'");
        target.tvOrderDate = finder.castView(view, com.teltebex.lili.coach.R.id.tv_order_date, "field 'tvOrderDate'");
        view = finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_order_car, "field 'tvOrderCar'");
        target.tvOrderCar = finder.castView(view, com.teltebex.lili.coach.R.id.tv_order_car, "field 'tvOrderCar'");
        view = finder.findRequiredView(source, com.teltebex.lili.coach.R.id.line_mid, "field 'lineMid'");
        // lineMid is declared as a plain View, so no cast is needed.
        target.lineMid = view;
        view = finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_tips, "field 'tvTips'");
        target.tvTips = finder.castView(view, com.teltebex.lili.coach.R.id.tv_tips, "field 'tvTips'");
        view = finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_pay, "field 'tvPay'");
        target.tvPay = finder.castView(view, com.teltebex.lili.coach.R.id.tv_pay, "field 'tvPay'");
        // The pay button goes to the same onBackClick as cancel and back. The fragment tells the
        // three apart only by v.getId().
        view = finder.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_pay, "field 'btnPay' and method 'onBackClick'");
        target.btnPay = finder.castView(view, com.teltebex.lili.coach.R.id.btn_pay, "field 'btnPay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick(v);
            }
        });
        // The back view gets a listener but no field, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.back, "method 'onBackClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // unbind nulls each field that bind assigned but leaves the click listeners attached to
        // the views.
        target.mTvTitle = null;
        target.mTvCancle = null;
        target.tvOrderTimeleft = null;
        target.tvOrderTimes = null;
        target.tvOrderTotal = null;
        target.tvOrderName = null;
        target.tvOrderDate = null;
        target.tvOrderCar = null;
        target.lineMid = null;
        target.tvTips = null;
        target.tvPay = null;
        target.btnPay = null;
    }
}
