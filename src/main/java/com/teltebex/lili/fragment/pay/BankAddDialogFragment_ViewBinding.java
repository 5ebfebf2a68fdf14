/*
 * Connects BankAddDialogFragment's layout to its fields and click handlers. It looks up the title,
 * the next button and the card field, and routes next and back clicks through debouncing
 * listeners. unbind releases them, and a second call throws. Plain R here is cn.udesk.R, so title
 * and back use that library's ids, while the next button and card field use the app's fully
 * qualified R.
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

import com.teltebex.lili.widget.BankCardEditText;

public class BankAddDialogFragment_ViewBinding implements Unbinder {
  private BankAddDialogFragment target;

  private View btnNextView;

  private View backView;

  @UiThread
  public BankAddDialogFragment_ViewBinding(final BankAddDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title, "field 'title'");
    target.title = Utils.castView(view, R.id.title, "field 'title'", TextView.class);
    // The next button is both stored in a field and wired to onBtnNextClick. It is also kept in
    // btnNextView so unbind can detach the listener.
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_next, "field 'btn_next' and method 'onBtnNextClick'");
    target.btn_next = Utils.castView(view, com.teltebex.lili.coach.R.id.btn_next, "field 'btn_next'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnNextClick(v);
      }
    });
    // findRequiredViewAsType finds and casts in one step. The card field gets no click listener
    // because it is only a field binding.
    target.bcet_bankno = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.bcet_bankno, "field 'bcet_bankno'", BankCardEditText.class);
    // Back is bound only for its click, routed to onBackEvent; the fragment has no field for it.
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
    BankAddDialogFragment target = this.target;
    // A null target means unbind has already run, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btn_next = null;
    target.bcet_bankno = null;

    // Detaching both listeners stops the views from holding the fragment after unbind.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
