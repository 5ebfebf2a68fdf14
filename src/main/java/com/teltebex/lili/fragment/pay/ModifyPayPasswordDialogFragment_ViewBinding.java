/*
 * Looks up the views of a ModifyPayPasswordDialogFragment inside its root view, assigns them to
 * the fragment's fields, and routes clicks on the next button and on the back view to the
 * fragment's onViewClick. The constructor does every lookup at once, so each required id must
 * exist in the inflated layout or the lookup throws. unbind later clears the same fields and
 * listeners and may run only once per instance.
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

public class ModifyPayPasswordDialogFragment_ViewBinding implements Unbinder {
  private ModifyPayPasswordDialogFragment target;

  private View btnNextView;
  private View backView;

  @UiThread
  public ModifyPayPasswordDialogFragment_ViewBinding(final ModifyPayPasswordDialogFragment target, View source) {
    this.target = target;

    // Title and back ids come from the cn.udesk R class and the rest from the coach R class, so
    // the layout must contain ids from both.
    target.mTvTile = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTile'", TextView.class);
    target.mClearEditText = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.et_pwd, "field 'mClearEditText'", ClearEditText.class);
    target.mClearEditTextRe = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.et_pwd_re, "field 'mClearEditTextRe'", ClearEditText.class);
    target.viewLine = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.line_re, "field 'viewLine'");
    View view;
    // One lookup serves both the btnNext field and its click listener; the view is also kept in
    // btnNextView so unbind can detach the listener.
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_next, "field 'btnNext' and method 'onViewClick'");
    target.btnNext = Utils.castView(view, com.teltebex.lili.coach.R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Back is bound only to a method, not a field, so backView exists solely to remove its
    // listener later.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPayPasswordDialogFragment target = this.target;
    // target is nulled right after this check, so a second unbind throws here instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTile = null;
    target.mClearEditText = null;
    target.mClearEditTextRe = null;
    target.viewLine = null;
    target.btnNext = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
