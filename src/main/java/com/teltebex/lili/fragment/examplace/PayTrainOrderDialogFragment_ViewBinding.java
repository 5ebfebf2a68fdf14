/*
 * Connects PayTrainOrderDialogFragment's fields to views in the inflated layout and routes clicks
 * on the pay button and the back view to its onBackClick. The constructor does every lookup at
 * once, so each bound id must exist in the layout. unbind undoes this by nulling the fields and
 * removing both listeners.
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

public class PayTrainOrderDialogFragment_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can null the fragment's fields; nulling it there also marks the bindings
   * as cleared.
   */
  private PayTrainOrderDialogFragment target;

  /**
   * Kept so that unbind can detach the pay button's listener.
   */
  private View viewBtnPay;

  /**
   * Kept so that unbind can detach the back view's listener.
   */
  private View viewBack;

  @UiThread
  public PayTrainOrderDialogFragment_ViewBinding(final PayTrainOrderDialogFragment target, 
      View source) {
    this.target = target;

    View view;
    // The title and back ids come from cn.udesk.R, imported here. The other ids are written in
    // full with com.teltebex.lili.coach.R.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the quoted
    // string names the field in that error.
    target.tvOrderTimeleft = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_order_timeleft, "field 'tvOrderTimeleft'", TextView.class);
    target.tvOrderTotal = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_order_total, "field 'tvOrderTotal'", TextView.class);
    target.tvOrderName = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_order_name, "field 'tvOrderName'", TextView.class);
    target.tvOrderDate = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_order_date, "field 'tvOrderDate'", TextView.class);
    target.tvOrderCar = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_order_car, "field 'tvOrderCar'", TextView.class);
    target.tvOrderTimes = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_order_times, "field 'tvOrderTimes'", TextView.class);
    // tvTipsTitle is declared as View, so it is looked up without a type check.
    target.tvTipsTitle = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_tips_title, "field 'tvTipsTitle'");
    target.tvTips = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvTipsSub3 = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_tips_sub3, "field 'tvTipsSub3'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.tvCouponTips = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_coupon_tips, "field 'tvCouponTips'", TextView.class);
    // The pay button is both a bound field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_pay, "field 'btnPay' and method 'onBackClick'");
    target.btnPay = Utils.castView(view, com.teltebex.lili.coach.R.id.btn_pay, "field 'btnPay'", TextView.class);
    viewBtnPay = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before passing the click on to
    // onBackClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClick(clicked);
      }
    });
    // The back view has no field; it is kept only in viewBack so its listener can be attached and
    // later cleared.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    viewBack = view;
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
    PayTrainOrderDialogFragment target = this.target;
    // A second call fails at once, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.tvOrderTimeleft = null;
    target.tvOrderTotal = null;
    target.tvOrderName = null;
    target.tvOrderDate = null;
    target.tvOrderCar = null;
    target.tvOrderTimes = null;
    target.tvTipsTitle = null;
    target.tvTips = null;
    target.tvTipsSub3 = null;
    target.tvPay = null;
    target.tvCouponTips = null;
    target.btnPay = null;

    // Removing the listeners drops their references to the fragment.
    viewBtnPay.setOnClickListener(null);
    viewBtnPay = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
