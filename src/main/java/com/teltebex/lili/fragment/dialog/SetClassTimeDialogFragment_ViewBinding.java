/*
 * Binds SetClassTimeDialogFragment to its layout: it finds the title, the two wheels, the divider
 * line and both buttons and writes them into the fragment's fields. It also attaches a debouncing
 * click listener to each button that forwards to onSureClice or onCancleClice. It keeps its own
 * references to the two button views so that unbind can detach those listeners after it has
 * cleared the fragment's fields.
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
import com.teltebex.lili.widget.WheelView;

public class SetClassTimeDialogFragment_ViewBinding implements Unbinder {
  private SetClassTimeDialogFragment target;

  /**
   * Kept so unbind can remove the listener even after target.mTvSure has been nulled.
   */
  private View viewSure;

  private View viewCancel;

  @UiThread
  public SetClassTimeDialogFragment_ViewBinding(final SetClassTimeDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_warn_title, "field 'mTvTitle'", TextView.class);
    target.wheelView = Utils.findRequiredViewAsType(source, R.id.wv_time, "field 'wheelView'", WheelView.class);
    target.wheelViewMin = Utils.findRequiredViewAsType(source, R.id.wv_time_min, "field 'wheelViewMin'", WheelView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    // Each button is looked up once and used both for the field and for the click handler, so the
    // same view gets the cast and the listener.
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mTvSure' and method 'onSureClice'");
    target.mTvSure = Utils.castView(view, R.id.btn_sure, "field 'mTvSure'", Button.class);
    viewSure = view;
    // ButterKnife's DebouncingOnClickListener drops a second click that arrives before the first
    // one has finished posting, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSureClice(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancle, "field 'mTvCancle' and method 'onCancleClice'");
    target.mTvCancle = Utils.castView(view, R.id.btn_cancle, "field 'mTvCancle'", Button.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancleClice(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the fragment reachable for clearing its fields after this.target is set
    // to null; a second call throws.
    SetClassTimeDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.wheelView = null;
    target.wheelViewMin = null;
    target.viewLine = null;
    target.mTvSure = null;
    target.mTvCancle = null;

    // Removing the listeners drops their captured reference to the fragment.
    viewSure.setOnClickListener(null);
    viewSure = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
