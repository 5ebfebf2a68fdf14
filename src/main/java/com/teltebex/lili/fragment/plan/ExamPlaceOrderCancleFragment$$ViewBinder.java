/*
 * Binds the cancel dialog's title and its two order text views. Clicks on both back and btn_go go
 * to the same onBackClick handler, each through a debouncing listener.
 */
package com.teltebex.lili.fragment.plan;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.udesk.R;

/**
 * title and back resolve against the imported cn.udesk.R, while the order text ids and btn_go
 * resolve against com.teltebex.lili.coach.R. Each findRequiredView fails if its id is missing from the
 * layout.
 */
public class ExamPlaceOrderCancleFragment$$ViewBinder<T extends ExamPlaceOrderCancleFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.mTvTitle = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.title, "field 'mTvTitle'"), R.id.title, "field 'mTvTitle'");
        target.tvOrderTimes = finder.<TextView>castView((View) finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_order_times, "field 'tvOrderTimes'"), com.teltebex.lili.coach.R.id.tv_order_times, "field 'tvOrderTimes'");
        target.tvOrderSubject = finder.<TextView>castView((View) finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_order_subject, "field 'tvOrderSubject'"), com.teltebex.lili.coach.R.id.tv_order_subject, "field 'tvOrderSubject'");
        // The same handler is attached to both views, and it tells them apart by the clicked
        // view's id.
        view = (View) finder.findRequiredView(source, R.id.back, "method 'onBackClick'");
        // DebouncingOnClickListener filters a second tap that comes right after the first, so a
        // double tap does not dismiss the dialog or open a new one twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_go, "method 'onBackClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackClick(view);
            }
        });
    }

    /**
     * Only the three text view fields are cleared. The click listeners are not detached here.
     */
    @Override
    public void unbind(T target) {
        target.mTvTitle = null;
        target.tvOrderTimes = null;
        target.tvOrderSubject = null;
    }
}
