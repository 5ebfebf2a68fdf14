/*
 * Binds ExamPlaceOrderDetailFragment's sixteen TextView fields and three click targets to views
 * inside the given root, then releases them in unbind. The unqualified R here is the cn.udesk one,
 * so only the title and back ids come from it. Every other id is qualified with the coach R,
 * matching the fragment's annotations. All three click targets forward to the single onBackClick,
 * which branches on view id.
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

public class ExamPlaceOrderDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private ExamPlaceOrderDetailFragment target;

  /**
   * The three views that received click listeners, kept so unbind can detach them.
   */
  private View viewRightBut;

  private View viewBack;

  private View viewBtnPay;

  @UiThread
  public ExamPlaceOrderDetailFragment_ViewBinding(final ExamPlaceOrderDetailFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    // right_but is both a field and a click target, so it is looked up once with findRequiredView
    // and then cast; castView throws if it is not a TextView.
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.right_but, "field 'mTvCancle' and method 'onBackClick'");
    target.mTvCancle = Utils.castView(view, com.teltebex.lili.coach.R.id.right_but, "field 'mTvCancle'", TextView.class);
    viewRightBut = view;
    // The debouncing listener drops rapid repeat taps, so one tap on the cancel button opens a
    // single warning dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClick(clicked);
      }
    });
    // Each lookup throws if the id is missing from the layout or is not a TextView, so layout
    // changes must keep all these ids.
    target.tvStatus = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvOrderTotal = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_order_total, "field 'tvOrderTotal'", TextView.class);
    target.tvOrderName = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_order_name, "field 'tvOrderName'", TextView.class);
    target.tvOrderDate = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_order_date, "field 'tvOrderDate'", TextView.class);
    target.tvOrderCar = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_order_car, "field 'tvOrderCar'", TextView.class);
    target.tvOrderTimes = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_order_times, "field 'tvOrderTimes'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvTipsTitle = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_tips_title, "field 'tvTipsTitle'", TextView.class);
    target.tvTipsSub3 = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_tips_sub3, "field 'tvTipsSub3'", TextView.class);
    target.tvReturnFailTitle = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_return_fail_title, "field 'tvReturnFailTitle'", TextView.class);
    target.tvReturnFail = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_return_fail, "field 'tvReturnFail'", TextView.class);
    target.tvReturnTitle = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_return_title, "field 'tvReturnTitle'", TextView.class);
    target.tvReturn = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_return, "field 'tvReturn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClick(clicked);
      }
    });
    // btn_pay has no field, only a listener, but it is still a required view, so the layout must
    // contain it.
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_pay, "method 'onBackClick'");
    viewBtnPay = view;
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
    ExamPlaceOrderDetailFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its views without keeping them reachable.
    target.mTvTitle = null;
    target.mTvCancle = null;
    target.tvStatus = null;
    target.tvInfo = null;
    target.tvOrderTotal = null;
    target.tvOrderName = null;
    target.tvOrderDate = null;
    target.tvOrderCar = null;
    target.tvOrderTimes = null;
    target.tvTips = null;
    target.tvTipsTitle = null;
    target.tvTipsSub3 = null;
    target.tvReturnFailTitle = null;
    target.tvReturnFail = null;
    target.tvReturnTitle = null;
    target.tvReturn = null;

    // Removing the listeners drops their reference to the fragment before the view handles are
    // released.
    viewRightBut.setOnClickListener(null);
    viewRightBut = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBtnPay.setOnClickListener(null);
    viewBtnPay = null;
  }
}
