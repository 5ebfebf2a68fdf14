/*
 * Wires the back and invite views of InviteFillFormDialogFragment to its onClick through
 * DebouncingOnClickListener. It holds the views only so that unbind can remove their listeners. No
 * fields of the fragment are assigned. unbind clears target and both listeners, and it throws if
 * called again.
 */
package com.teltebex.lili.fragment.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

public class InviteFillFormDialogFragment_ViewBinding implements Unbinder {
  private InviteFillFormDialogFragment target;

  private View backView;

  private View inviteView;

  @UiThread
  public InviteFillFormDialogFragment_ViewBinding(final InviteFillFormDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // R.id.back here is resolved through the imported R class, while btn_invite below is named
    // through the app's own R class.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_invite, "method 'onClick'");
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backView.setOnClickListener(null);
    backView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
  }
}
