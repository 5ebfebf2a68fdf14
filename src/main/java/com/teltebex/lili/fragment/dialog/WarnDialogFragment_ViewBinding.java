/*
 * Binds WarnDialogFragment's views through ButterKnife. The constructor finds each bound view in
 * the inflated layout, stores it in the fragment's fields and wires the close, sure and cancel
 * buttons to onCancleClice. unbind undoes both steps. The three clickable views are also kept
 * here, because unbind needs them to detach the listeners after the fragment's fields are cleared.
 */
package com.teltebex.lili.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class WarnDialogFragment_ViewBinding implements Unbinder {
  private WarnDialogFragment target;

  private View closeView;
  private View sureView;
  private View cancelView;

  @UiThread
  public WarnDialogFragment_ViewBinding(final WarnDialogFragment target, View source) {
    this.target = target;

    // If the layout lacks this id, the lookup throws and names the quoted field, so the layout
    // must contain every bound id.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_warn_title, "field 'mTvTitle'",
        TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onCancleClice'");
    target.btnClose = view;
    closeView = view;
    // The debouncing listener drops taps that come in quick succession, so one tap gives one
    // onCancleClice call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancleClice(p0);
      }
    });
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'",
        TextView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mTvSure' and method 'onCancleClice'");
    // castView checks that the view is a Button and fails with the field description if it is not.
    target.mTvSure = Utils.castView(view, R.id.btn_sure, "field 'mTvSure'", Button.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancleClice(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancle, "field 'mTvCancle' and method 'onCancleClice'");
    target.mTvCancle = Utils.castView(view, R.id.btn_cancle, "field 'mTvCancle'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancleClice(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WarnDialogFragment target = this.target;
    // target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.btnClose = null;
    target.mTvInfo = null;
    target.viewLine = null;
    target.mTvSure = null;
    target.mTvCancle = null;

    // The listeners are detached so the views no longer hold the fragment after unbinding.
    closeView.setOnClickListener(null);
    closeView = null;
    sureView.setOnClickListener(null);
    sureView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
