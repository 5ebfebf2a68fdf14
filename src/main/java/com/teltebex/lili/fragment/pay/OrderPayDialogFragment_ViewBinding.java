/*
 * Binds the title, total-price and need-cost text views of an OrderPayDialogFragment to its fields
 * and forwards clicks on the back view to onBackClick. unbind reverses this and throws if it is
 * called a second time.
 */
package com.teltebex.lili.fragment.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

public class OrderPayDialogFragment_ViewBinding implements Unbinder {
  private OrderPayDialogFragment target;

  private View backView;

  @UiThread
  public OrderPayDialogFragment_ViewBinding(final OrderPayDialogFragment target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.mTvTotalPrice = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_total_price, "field 'mTvTotalPrice'", TextView.class);
    target.mTvNeedCost = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_need_cost, "field 'mTvNeedCost'", TextView.class);
    View view;
    // Back is bound only to a method, so backView is kept just to remove its listener in unbind.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    backView = view;
    // The debouncing listener ignores further debounced clicks until a re-enable task posted to
    // the main thread has run, so a fast double tap reaches onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPayDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvTotalPrice = null;
    target.mTvNeedCost = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
