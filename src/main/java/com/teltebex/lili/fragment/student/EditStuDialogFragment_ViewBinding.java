/*
 * Binds EditStuDialogFragment's views and clicks. It finds nine views and stores them in the
 * fragment's fields, sends clicks from four views (save, back, category, drive type) to its
 * onClick, and on unbind clears both. Each lookup throws if a required id is missing from the
 * inflated layout.
 */
package com.teltebex.lili.fragment.student;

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

public class EditStuDialogFragment_ViewBinding implements Unbinder {
  private EditStuDialogFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners, including those for
   * views that have no field in the fragment.
   */
  private View saveView;
  private View backView;
  private View categoryView;
  private View drtypeView;

  @UiThread
  public EditStuDialogFragment_ViewBinding(final EditStuDialogFragment target, View source) {
    this.target = target;

    View view;
    // The title and back ids come from cn.udesk.R, imported here as R. All other ids come from
    // com.teltebex.lili.coach.R, matching the fragment's annotations.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'tv_title'", TextView.class);
    target.edittext_name = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.edittext_name, "field 'edittext_name'", EditText.class);
    target.edittext_phone = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.edittext_phone, "field 'edittext_phone'", EditText.class);
    target.tv_category_hint = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_category_hint, "field 'tv_category_hint'", TextView.class);
    target.tv_category = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_category, "field 'tv_category'", TextView.class);
    target.tv_drtype_hint = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_drtype_hint, "field 'tv_drtype_hint'", TextView.class);
    target.tv_drtype = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_drtype, "field 'tv_drtype'", TextView.class);
    target.edittext_remark = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.edittext_remark, "field 'edittext_remark'", EditText.class);
    // btn_save is both a bound field and a click source, so the view is looked up once, cast to
    // Button for the field and reused for the listener.
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_save, "field 'btn_save' and method 'onClick'");
    target.btn_save = Utils.castView(view, com.teltebex.lili.coach.R.id.btn_save, "field 'btn_save'", Button.class);
    saveView = view;
    // Each listener debounces repeated taps before passing them to target.onClick, which then
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view has no field in the fragment, so only its click is bound.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.view_category, "method 'onClick'");
    categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.view_drtype, "method 'onClick'");
    drtypeView = view;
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
    // target is read into a local so the field can be cleared first, and a second unbind call then
    // fails at the check.
    EditStuDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields drops its references to the old view hierarchy, so these
    // fields read null until the next binding.
    target.tv_title = null;
    target.edittext_name = null;
    target.edittext_phone = null;
    target.tv_category_hint = null;
    target.tv_category = null;
    target.tv_drtype_hint = null;
    target.tv_drtype = null;
    target.edittext_remark = null;
    target.btn_save = null;

    // Removing the listeners stops the views from calling back into the fragment through the
    // debouncing wrappers.
    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;
    categoryView.setOnClickListener(null);
    categoryView = null;
    drtypeView.setOnClickListener(null);
    drtypeView = null;
  }
}
