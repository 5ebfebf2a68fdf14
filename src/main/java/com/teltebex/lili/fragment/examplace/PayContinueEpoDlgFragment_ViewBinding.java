/*
 * Connects the fragment's view fields to views found by id in an inflated layout, and attaches
 * debounced click listeners that all call onBackClick. The constructor fills the fields and keeps
 * the three clickable views. unbind reverses this exactly once: it clears the fields, removes the
 * listeners and drops the target.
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

/**
 * Binds the fragment's views by id and routes clicks on right_but, btn_pay and back to
 * onBackClick. The unqualified R here is cn.udesk.R, so title and back resolve there; the other
 * ids are qualified with com.teltebex.lili.coach.R.
 */
public class PayContinueEpoDlgFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null after that marks the bindings as cleared.
   */
  private PayContinueEpoDlgFragment target;

  /**
   * The clickable views are kept only so unbind can detach their listeners.
   */
  private View viewRightBut;

  private View viewBtnPay;

  private View viewBack;

  @UiThread
  public PayContinueEpoDlgFragment_ViewBinding(final PayContinueEpoDlgFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not a
    // TextView. The description string names the field in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    // right_but is both a field and a click target, so it is found once, cast, then given a
    // listener.
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.right_but, "field 'mTvCancle' and method 'onBackClick'");
    target.mTvCancle = Utils.castView(view, com.teltebex.lili.coach.R.id.right_but, "field 'mTvCancle'", TextView.class);
    viewRightBut = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so a quick double tap does not pay twice or open two cancel dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    target.tvOrderTimeleft = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_order_timeleft, "field 'tvOrderTimeleft'", TextView.class);
    target.tvOrderTimes = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_order_times, "field 'tvOrderTimes'", TextView.class);
    target.tvOrderTotal = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_order_total, "field 'tvOrderTotal'", TextView.class);
    target.tvOrderName = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_order_name, "field 'tvOrderName'", TextView.class);
    target.tvOrderDate = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_order_date, "field 'tvOrderDate'", TextView.class);
    target.tvOrderCar = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_order_car, "field 'tvOrderCar'", TextView.class);
    // tvTipsTitle is bound as a plain View, matching its field type, so no cast is done.
    target.tvTipsTitle = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_tips_title, "field 'tvTipsTitle'");
    target.tvTips = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvTipsSub3 = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_tips_sub3, "field 'tvTipsSub3'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_pay, "field 'tvPay'", TextView.class);
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_pay, "field 'btnPay' and method 'onBackClick'");
    target.btnPay = Utils.castView(view, com.teltebex.lili.coach.R.id.btn_pay, "field 'btnPay'", TextView.class);
    viewBtnPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    target.tvCouponTips = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_coupon_tips, "field 'tvCouponTips'", TextView.class);
    // back has no field, so only the view is kept, for its listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayContinueEpoDlgFragment target = this.target;
    // A second unbind throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views of a layout that has gone.
    target.mTvTitle = null;
    target.mTvCancle = null;
    target.tvOrderTimeleft = null;
    target.tvOrderTimes = null;
    target.tvOrderTotal = null;
    target.tvOrderName = null;
    target.tvOrderDate = null;
    target.tvOrderCar = null;
    target.tvTipsTitle = null;
    target.tvTips = null;
    target.tvTipsSub3 = null;
    target.tvPay = null;
    target.btnPay = null;
    target.tvCouponTips = null;

    // Removing the listeners stops the views from reaching the target through them.
    viewRightBut.setOnClickListener(null);
    viewRightBut = null;
    viewBtnPay.setOnClickListener(null);
    viewBtnPay = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
