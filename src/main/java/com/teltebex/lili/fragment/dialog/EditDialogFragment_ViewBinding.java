/*
 * Connects an EditDialogFragment to its inflated layout: each view field is looked up by id under
 * the source view, which fails if a view is missing or of the wrong type, and both buttons get
 * click listeners that call the fragment's onSureClice and onCancleClice. unbind undoes this once,
 * clearing the fields and the listeners.
 */
package com.teltebex.lili.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class EditDialogFragment_ViewBinding implements Unbinder {
  private EditDialogFragment target;

  private View viewSure;
  private View viewCancle;

  @UiThread
  public EditDialogFragment_ViewBinding(final EditDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_warn_title, "field 'mTvTitle'", TextView.class);
    target.mEdtInfo = Utils.findRequiredViewAsType(source, R.id.edt_info, "field 'mEdtInfo'", EditText.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    // One lookup serves both the mTvSure field and the click handler, so the stored view is the
    // one whose listener unbind must clear.
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mTvSure' and method 'onSureClice'");
    target.mTvSure = Utils.castView(view, R.id.btn_sure, "field 'mTvSure'", Button.class);
    viewSure = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSureClice(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancle, "field 'mTvCancle' and method 'onCancleClice'");
    target.mTvCancle = Utils.castView(view, R.id.btn_cancle, "field 'mTvCancle'", Button.class);
    viewCancle = view;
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
    EditDialogFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mEdtInfo = null;
    target.viewLine = null;
    target.mTvSure = null;
    target.mTvCancle = null;

    viewSure.setOnClickListener(null);
    viewSure = null;
    viewCancle.setOnClickListener(null);
    viewCancle = null;
  }
}
