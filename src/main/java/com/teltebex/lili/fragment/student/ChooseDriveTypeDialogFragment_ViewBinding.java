/*
 * Wires the two choice views of ChooseDriveTypeDialogFragment to its onClick, and removes that
 * wiring again on unbind.
 */
package com.teltebex.lili.fragment.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class ChooseDriveTypeDialogFragment_ViewBinding implements Unbinder {
  private ChooseDriveTypeDialogFragment target;

  private View c1View;
  private View c2View;

  @UiThread
  public ChooseDriveTypeDialogFragment_ViewBinding(final ChooseDriveTypeDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the text names the member that
    // needed it in that error.
    view = Utils.findRequiredView(source, R.id.view_c1, "method 'onClick'");
    c1View = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap reports one choice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_c2, "method 'onClick'");
    c2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops the views from calling back into the fragment.
    c1View.setOnClickListener(null);
    c1View = null;
    c2View.setOnClickListener(null);
    c2View = null;
  }
}
