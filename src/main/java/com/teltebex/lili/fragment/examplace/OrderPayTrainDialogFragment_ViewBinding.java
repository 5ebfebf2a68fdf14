/*
 * Binds the fragment's three TextView fields and its two click handlers to views found in the
 * given root, failing if any id is missing. Clicks on back and go both go to onViewClick. unbind
 * clears the fields and listeners so the views no longer point at the fragment.
 */
package com.teltebex.lili.fragment.examplace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

public class OrderPayTrainDialogFragment_ViewBinding implements Unbinder {
  private OrderPayTrainDialogFragment target;

  private View viewBack;

  private View viewGo;

  @UiThread
  public OrderPayTrainDialogFragment_ViewBinding(final OrderPayTrainDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.tvOrderTimeleft = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_order_timeleft, "field 'tvOrderTimeleft'", TextView.class);
    target.mTvTotalPrice = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_order_total, "field 'mTvTotalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClick'");
    viewBack = view;
    // The debouncing listener ignores repeat clicks in quick succession, so one fast double tap
    // calls onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_go, "method 'onViewClick'");
    viewGo = view;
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
    OrderPayTrainDialogFragment target = this.target;
    // The target is nulled first, so a second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.tvOrderTimeleft = null;
    target.mTvTotalPrice = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewGo.setOnClickListener(null);
    viewGo = null;
  }
}
