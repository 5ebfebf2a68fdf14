/*
 * Attaches ChargeDialogFragment to its layout. The title and back ids come from cn.udesk.R, and
 * the button and money field come from com.teltebex.lili.coach.R. If any of these views is missing
 * from the layout, the constructor throws. unbind clears the fragment's fields and both click
 * listeners and can run only once.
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

public class ChargeDialogFragment_ViewBinding implements Unbinder {
  private ChargeDialogFragment target;

  private View viewBtnNext;

  private View viewBack;

  @UiThread
  public ChargeDialogFragment_ViewBinding(final ChargeDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    // The next button is looked up once and used two ways: cast to Button as the mBtnNext field,
    // and as the click source.
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_next, "field 'mBtnNext' and method 'onNextClick'");
    target.mBtnNext = Utils.castView(view, com.teltebex.lili.coach.R.id.btn_next, "field 'mBtnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick(v);
      }
    });
    target.mEtMoney = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.et_money, "field 'mEtMoney'", ClearEditText.class);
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
    ChargeDialogFragment target = this.target;
    // Guards against a second unbind, which would otherwise reach the views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mBtnNext = null;
    target.mEtMoney = null;

    // Listeners are cleared before the references are dropped, so the views no longer call into
    // the fragment.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
