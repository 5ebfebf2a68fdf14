/*
 * Binds and releases the three text views of a WeChat-style class-record row: date, time range and
 * student count. Binding happens once, at construction, from the inflated row. unbind clears the
 * fields and throws if the binding was already cleared.
 */
package com.teltebex.lili.fragment.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class StudentClassRecordDialogFragment$ClassRecordAdapter$WechatStuViewHolder_ViewBinding implements Unbinder {
  private StudentClassRecordDialogFragment.ClassRecordAdapter.WechatStuViewHolder target;

  @UiThread
  public StudentClassRecordDialogFragment$ClassRecordAdapter$WechatStuViewHolder_ViewBinding(StudentClassRecordDialogFragment.ClassRecordAdapter.WechatStuViewHolder target,
      View source) {
    this.target = target;

    // These ids are the same as in the LiLi row, so both row layouts share tv_date, tv_time_range
    // and tv_student_count, while this holder binds only those three.
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_time_range = Utils.findRequiredViewAsType(source, R.id.tv_time_range, "field 'tv_time_range'", TextView.class);
    target.tv_student_count = Utils.findRequiredViewAsType(source, R.id.tv_student_count, "field 'tv_student_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentClassRecordDialogFragment.ClassRecordAdapter.WechatStuViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date = null;
    target.tv_time_range = null;
    target.tv_student_count = null;
  }
}
