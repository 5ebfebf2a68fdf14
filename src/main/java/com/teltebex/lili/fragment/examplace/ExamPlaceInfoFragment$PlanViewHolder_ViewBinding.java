/*
 * Binds the four views of a plan row into an ExamPlaceInfoFragment.PlanViewHolder and later clears
 * them again. The constructor looks each view up by id in the row's source view and stores it in
 * the holder, and unbind nulls the same fields.
 */
package com.teltebex.lili.fragment.examplace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class ExamPlaceInfoFragment$PlanViewHolder_ViewBinding implements Unbinder {
  private ExamPlaceInfoFragment.PlanViewHolder target;

  @UiThread
  public ExamPlaceInfoFragment$PlanViewHolder_ViewBinding(ExamPlaceInfoFragment.PlanViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here, and the field name text is used to
    // describe the failure.
    target.cbInfo = Utils.findRequiredViewAsType(source, R.id.cb_info, "field 'cbInfo'", CheckBox.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamPlaceInfoFragment.PlanViewHolder target = this.target;
    // The target is cleared first, so a second unbind call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbInfo = null;
    target.tvTime = null;
    target.tvInfo = null;
    target.progressbar = null;
  }
}
