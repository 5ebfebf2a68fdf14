/*
 * Binds the title text view of a PayManagerDialogFragment and sends clicks on the back,
 * modify-password and find-password views to the single onClickEvent method, which tells them
 * apart by view id. Each clickable view is kept in its own field so unbind can remove exactly the
 * listeners set here. unbind throws if the bindings were already cleared.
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

public class PayManagerDialogFragment_ViewBinding implements Unbinder {
  private PayManagerDialogFragment target;

  private View backView;
  private View modifyPasswordView;
  private View findPasswordView;

  @UiThread
  public PayManagerDialogFragment_ViewBinding(final PayManagerDialogFragment target, View source) {
    this.target = target;

    target.mTvTile = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTile'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickEvent'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    // The three listeners are separate instances calling the same method; the clicked view arrives
    // as p0, and its id is what onClickEvent switches on.
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_modify_password, "method 'onClickEvent'");
    modifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_find_password, "method 'onClickEvent'");
    findPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayManagerDialogFragment target = this.target;
    // target is nulled right after this check, so a repeated unbind fails here rather than
    // clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTile = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the released fragment.
    backView.setOnClickListener(null);
    backView = null;
    modifyPasswordView.setOnClickListener(null);
    modifyPasswordView = null;
    findPasswordView.setOnClickListener(null);
    findPasswordView = null;
  }
}
