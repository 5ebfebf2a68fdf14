/*
 * Binds BankInfoAddAuthDialogFragment's views after inflation: the constructor finds each field's
 * view in the source view, casting btn_complete to Button and get_auth_code to AuthCodeTextView.
 * It attaches debounced click listeners that forward to onBtnComplete, onGetAuthCodeClick and
 * onBackEvent. unbind may run only once: it nulls the fragment's fields, detaches the three
 * listeners and throws IllegalStateException if called again.
 */
package com.teltebex.lili.fragment.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

import com.teltebex.lili.widget.AuthCodeTextView;

public class BankInfoAddAuthDialogFragment_ViewBinding implements Unbinder {
  private BankInfoAddAuthDialogFragment target;

  /**
   * The three views with click listeners are kept so unbind can detach them; views that are only
   * read need no field here.
   */
  private View completeView;

  private View authCodeView;

  private View backView;

  @UiThread
  public BankInfoAddAuthDialogFragment_ViewBinding(final BankInfoAddAuthDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTvTile = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTile'", TextView.class);
    // This view serves both as a field and as a click target, so it is found once, cast, stored in
    // completeView and given a listener; get_auth_code below follows the same pattern.
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_complete, "field 'btn_complete' and method 'onBtnComplete'");
    target.btn_complete = Utils.castView(view, com.teltebex.lili.coach.R.id.btn_complete, "field 'btn_complete'", Button.class);
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnComplete(v);
      }
    });
    target.et_auth_code = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.et_auth_code, "field 'et_auth_code'", EditText.class);
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.get_auth_code, "field 'get_auth_code' and method 'onGetAuthCodeClick'");
    target.get_auth_code = Utils.castView(view, com.teltebex.lili.coach.R.id.get_auth_code, "field 'get_auth_code'", AuthCodeTextView.class);
    authCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetAuthCodeClick(v);
      }
    });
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
    BankInfoAddAuthDialogFragment target = this.target;
    // target doubles as the bound flag: it is cleared before the views are nulled, so any later
    // unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTile = null;
    target.btn_complete = null;
    target.et_auth_code = null;
    target.get_auth_code = null;
    target.tv_agree = null;

    completeView.setOnClickListener(null);
    completeView = null;
    authCodeView.setOnClickListener(null);
    authCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
