/*
 * Binds CoachesAccountFragment's two amount text views and routes seven clickable views to its
 * single onClickListener, which branches on the view id. Each clickable view is stored in its own
 * field so that unbind can remove its listener; unbind then nulls the fragment's text fields. All
 * ids come from com.teltebex.lili.coach.R and must be present in the layout, or the constructor
 * throws.
 */
package com.teltebex.lili.fragment.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class CoachesAccountFragment_ViewBinding implements Unbinder {
  /**
   * The first unbind clears this field, which is how a second call is detected.
   */
  private CoachesAccountFragment target;

  private View viewLayCharge;

  private View viewLlAccount;

  private View viewBtnAccountDetail;

  private View viewBtnBankCard;

  private View viewBtnPayMange;

  private View viewLlDeposit;

  private View viewLayoutDetail;

  @UiThread
  public CoachesAccountFragment_ViewBinding(final CoachesAccountFragment target, View source) {
    this.target = target;

    View view;
    // These are the two text views that loadAccount and initView write; binding fails early if
    // either is missing.
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
    target.mTvPerformance = Utils.findRequiredViewAsType(source, R.id.tv_performance, "field 'mTvPerformance'", TextView.class);
    // Every clickable view gets its own listener instance, but all of them call the same method.
    // The view passed in is what tells the branches apart.
    view = Utils.findRequiredView(source, R.id.lay_charge, "method 'onClickListener'");
    viewLayCharge = view;
    // Debouncing applies across these listeners, so if two wallet entries are tapped in the same
    // instant, only the first one runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_account, "method 'onClickListener'");
    viewLlAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_account_detail, "method 'onClickListener'");
    viewBtnAccountDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bank_card, "method 'onClickListener'");
    viewBtnBankCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay_mange, "method 'onClickListener'");
    viewBtnPayMange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_deposit, "method 'onClickListener'");
    viewLlDeposit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_detail, "method 'onClickListener'");
    viewLayoutDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CoachesAccountFragment target = this.target;
    // Throws when the bindings were already cleared, so unbind must run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAccount = null;
    target.mTvPerformance = null;

    // Each listener is removed before its reference is dropped, so none of the seven views keeps
    // the fragment reachable through a click callback.
    viewLayCharge.setOnClickListener(null);
    viewLayCharge = null;
    viewLlAccount.setOnClickListener(null);
    viewLlAccount = null;
    viewBtnAccountDetail.setOnClickListener(null);
    viewBtnAccountDetail = null;
    viewBtnBankCard.setOnClickListener(null);
    viewBtnBankCard = null;
    viewBtnPayMange.setOnClickListener(null);
    viewBtnPayMange = null;
    viewLlDeposit.setOnClickListener(null);
    viewLlDeposit = null;
    viewLayoutDetail.setOnClickListener(null);
    viewLayoutDetail = null;
  }
}
