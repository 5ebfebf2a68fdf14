/*
 * Generated ButterKnife binder for OrderPayTrainDialogFragment. bind finds four required views in
 * the source and casts them into the target's title, order-name, total and recycler fields. It
 * also wires the back and btn_go views to the same onViewClick(View) method through debouncing
 * listeners, which filter rapid repeat taps. unbind clears the four fields again. The fragment's
 * layout therefore has to contain all six ids.
 */
package com.teltebex.lili.fragment.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.udesk.R;

public class OrderPayTrainDialogFragment$$ViewBinder<T extends OrderPayTrainDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The title and back ids resolve through the imported cn.udesk.R, while every other id
        // here is qualified with the app's own com.teltebex.lili.coach.R class.
        view = finder.findRequiredView(source, R.id.title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_order_name, "field 'tvOrderName'");
        target.tvOrderName = finder.castView(view, com.teltebex.lili.coach.R.id.tv_order_name, "field 'tvOrderName'");
        view = finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_order_total, "field 'mTvTotalPrice'");
        target.mTvTotalPrice = finder.castView(view, com.teltebex.lili.coach.R.id.tv_order_total, "field 'mTvTotalPrice'");
        view = finder.findRequiredView(source, com.teltebex.lili.coach.R.id.mRecyclerViewTimes, "field 'mRecyclerViewTimes'");
        target.mRecyclerViewTimes = finder.castView(view, com.teltebex.lili.coach.R.id.mRecyclerViewTimes, "field 'mRecyclerViewTimes'");
        // Both listeners pass the tapped view on, so onViewClick tells the two buttons apart only
        // by view id.
        view = finder.findRequiredView(source, R.id.back, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = finder.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_go, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    /**
     * Only the field references are cleared; the click listeners set in bind remain on their
     * views.
     */
    @Override
    public void unbind(T target) {
        target.mTvTitle = null;
        target.tvOrderName = null;
        target.mTvTotalPrice = null;
        target.mRecyclerViewTimes = null;
    }
}
