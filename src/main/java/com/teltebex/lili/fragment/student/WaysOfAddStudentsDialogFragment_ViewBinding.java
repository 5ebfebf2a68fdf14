/*
 * Wires the five clickable views of the add-students menu to
 * WaysOfAddStudentsDialogFragment.onClick. Each view is found by id in the dialog's layout and
 * kept in its own field. Each also gets a DebouncingOnClickListener that forwards the clicked
 * view, so onClick can tell the views apart by id. The back control is looked up through
 * cn.udesk.R, imported here as R, while the other four use the fully qualified app R class. unbind
 * clears the target, then detaches and drops each stored view's listener.
 */
package com.teltebex.lili.fragment.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

public class WaysOfAddStudentsDialogFragment_ViewBinding implements Unbinder {
  private WaysOfAddStudentsDialogFragment target;

  private View view2131689476;

  private View view2131689917;

  private View view2131689918;

  private View view2131689919;

  private View view2131689920;

  /**
   * Each lookup fails with the quoted description when source lacks that view.
   */
  @UiThread
  public WaysOfAddStudentsDialogFragment_ViewBinding(final WaysOfAddStudentsDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Unqualified R here is cn.udesk.R, which matches the back id that the fragment's onClick
    // switches on.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131689476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining four ids are qualified with the app's R because the unqualified R in this file
    // refers to the other library.
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.view_import_from_contacts, "method 'onClick'");
    view2131689917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.view_add_manually, "method 'onClick'");
    view2131689918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.view_invite_page, "method 'onClick'");
    view2131689919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.view_qr_code, "method 'onClick'");
    view2131689920 = view;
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
    // This checks the field directly instead of copying it to a local first; clearing it still
    // makes a second unbind throw before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener stops clicks on views that outlive the binding from reaching the
    // cleared fragment.
    view2131689476.setOnClickListener(null);
    view2131689476 = null;
    view2131689917.setOnClickListener(null);
    view2131689917 = null;
    view2131689918.setOnClickListener(null);
    view2131689918 = null;
    view2131689919.setOnClickListener(null);
    view2131689919 = null;
    view2131689920.setOnClickListener(null);
    view2131689920 = null;
  }
}
