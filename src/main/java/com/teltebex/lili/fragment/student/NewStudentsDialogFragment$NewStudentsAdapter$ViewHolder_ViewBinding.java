/*
 * Connects the six view fields of a new-students row holder to views in that row, and clears them
 * again. The constructor looks each view up by id in the source view. unbind nulls the same
 * fields, and it works only once.
 */
package com.teltebex.lili.fragment.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class NewStudentsDialogFragment$NewStudentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewStudentsDialogFragment.NewStudentsAdapter.ViewHolder target;

  @UiThread
  public NewStudentsDialogFragment$NewStudentsAdapter$ViewHolder_ViewBinding(NewStudentsDialogFragment.NewStudentsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not of the given class.
    // The quoted text names the field in that error.
    target.tv_icon_text = Utils.findRequiredViewAsType(source, R.id.tv_icon_text, "field 'tv_icon_text'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_category = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tv_category'", TextView.class);
    target.btn_accept = Utils.findRequiredViewAsType(source, R.id.btn_accept, "field 'btn_accept'", Button.class);
    target.view_accepted = Utils.findRequiredViewAsType(source, R.id.view_accepted, "field 'view_accepted'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewStudentsDialogFragment.NewStudentsAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so any repeat call throws here instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_icon_text = null;
    target.tv_name = null;
    target.tv_phone = null;
    target.tv_category = null;
    target.btn_accept = null;
    target.view_accepted = null;
  }
}
