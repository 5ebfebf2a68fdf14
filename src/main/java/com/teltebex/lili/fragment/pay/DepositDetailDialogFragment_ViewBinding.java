/*
 * Fills DepositDetailDialogFragment's title, back, amount and account-name fields from the layout
 * and wires the complete button to onBtnCompleteEvent. The back view is bound only as a field with
 * no listener; the fragment only hides it. unbind clears these fields and the button listener, and
 * it fails if called twice.
 */
package com.teltebex.lili.fragment.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

public class DepositDetailDialogFragment_ViewBinding implements Unbinder {
  private DepositDetailDialogFragment target;

  private View viewBtnComplete;

  @UiThread
  public DepositDetailDialogFragment_ViewBinding(final DepositDetailDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    // The cast to ImageView fails with IllegalStateException if the back id belongs to a view of
    // another type.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_account_name = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_account_name, "field 'tv_account_name'", TextView.class);
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_complete, "method 'onBtnCompleteEvent'");
    viewBtnComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnCompleteEvent(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DepositDetailDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.back = null;
    target.tv_money = null;
    target.tv_account_name = null;

    // Removing the listener stops a late click from calling onBtnCompleteEvent on a fragment whose
    // fields are now null.
    viewBtnComplete.setOnClickListener(null);
    viewBtnComplete = null;
  }
}
