/*
 * Wires ExamPlaceOrderCancleFragment's three TextView fields and its two click targets to views
 * inside the given root, and undoes that in unbind. Both clickable views route to the same
 * onBackClick, which tells them apart by view id.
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

public class ExamPlaceOrderCancleFragment_ViewBinding implements Unbinder {
  private ExamPlaceOrderCancleFragment target;

  private View viewBack;

  private View viewBtnGo;

  @UiThread
  public ExamPlaceOrderCancleFragment_ViewBinding(final ExamPlaceOrderCancleFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView, so a layout
    // missing any of these ids fails at bind time.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.tvOrderTimes = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_order_times, "field 'tvOrderTimes'", TextView.class);
    target.tvOrderSubject = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_order_subject, "field 'tvOrderSubject'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    viewBack = view;
    // The debouncing listener drops quick repeat clicks, so a double tap on either view is handled
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_go, "method 'onBackClick'");
    viewBtnGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamPlaceOrderCancleFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running on fields that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.tvOrderTimes = null;
    target.tvOrderSubject = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBtnGo.setOnClickListener(null);
    viewBtnGo = null;
  }
}
