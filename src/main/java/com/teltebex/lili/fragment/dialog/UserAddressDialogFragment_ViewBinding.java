/*
 * Binds UserAddressDialogFragment's title, address list and confirm button fields, and routes
 * clicks on the confirm, back and add-address views to its single onViewClice handler, which
 * branches on the view id. Each of the three listeners is a DebouncingOnClickListener. unbind
 * nulls the three fields, detaches the three listeners, and throws if the binding was already
 * cleared.
 */
package com.teltebex.lili.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

public class UserAddressDialogFragment_ViewBinding implements Unbinder {
  private UserAddressDialogFragment target;

  /**
   * Holds the confirm button view so unbind can remove its listener; the same view is also cast
   * into btnSure.
   */
  private View view2131690108;

  private View view2131689476;

  private View view2131689822;

  @UiThread
  public UserAddressDialogFragment_ViewBinding(final UserAddressDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.mLvAddress = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.lv_address, "field 'mLvAddress'", ListView.class);
    // One lookup serves both the btnSure field and its click handler, so the layout view must be a
    // TextView.
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_sure, "field 'btnSure' and method 'onViewClice'");
    target.btnSure = Utils.castView(view, com.teltebex.lili.coach.R.id.btn_sure, "field 'btnSure'", TextView.class);
    view2131690108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClice(p0);
      }
    });
    // back and tv_add_address feed the same handler, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClice'");
    view2131689476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClice(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_add_address, "method 'onViewClice'");
    view2131689822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClice(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAddressDialogFragment target = this.target;
    // A cleared target marks a finished unbind, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mLvAddress = null;
    target.btnSure = null;

    // Detaching all three listeners drops their references to the fragment.
    view2131690108.setOnClickListener(null);
    view2131690108 = null;
    view2131689476.setOnClickListener(null);
    view2131689476 = null;
    view2131689822.setOnClickListener(null);
    view2131689822 = null;
  }
}
