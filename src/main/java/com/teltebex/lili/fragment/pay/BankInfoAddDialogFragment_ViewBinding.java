/*
 * Binds BankInfoAddDialogFragment's views after inflation: the constructor finds the title, bank
 * name, card number, name, phone field and agreement text in the source view. It attaches
 * debounced click listeners that forward btn_next to onBtnNextClick and the back view to
 * onBackEvent. unbind may run only once: it nulls those fields, detaches both listeners and throws
 * IllegalStateException on a second call.
 */
package com.teltebex.lili.fragment.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

import com.teltebex.lili.widget.ClearEditText;

public class BankInfoAddDialogFragment_ViewBinding implements Unbinder {
  private BankInfoAddDialogFragment target;

  /**
   * Only nextView and backView carry listeners, so only they are kept for unbind to detach.
   */
  private View nextView;

  private View backView;

  @UiThread
  public BankInfoAddDialogFragment_ViewBinding(final BankInfoAddDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTvTile = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTile'", TextView.class);
    target.tv_bank_name = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_bank_name, "field 'tv_bank_name'", TextView.class);
    target.tv_bank_no = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_bank_no, "field 'tv_bank_no'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_name, "field 'tv_name'", TextView.class);
    // btn_next is both a bound field and a click target: it is found once, cast to Button for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_next, "field 'btn_next' and method 'onBtnNextClick'");
    target.btn_next = Utils.castView(view, com.teltebex.lili.coach.R.id.btn_next, "field 'btn_next'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnNextClick(v);
      }
    });
    target.et_phone = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.et_phone, "field 'et_phone'", ClearEditText.class);
    target.tv_agree = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_agree, "field 'tv_agree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackEvent'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackEvent(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BankInfoAddDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTile = null;
    target.tv_bank_name = null;
    target.tv_bank_no = null;
    target.tv_name = null;
    target.btn_next = null;
    target.et_phone = null;
    target.tv_agree = null;

    // Listeners are removed before the references are dropped, so these views no longer call back
    // into the fragment.
    nextView.setOnClickListener(null);
    nextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
