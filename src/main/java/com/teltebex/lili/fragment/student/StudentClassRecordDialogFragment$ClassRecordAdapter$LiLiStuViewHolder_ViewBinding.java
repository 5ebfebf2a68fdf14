/*
 * Binds the seven child views of a LiLi class-record row to the holder's fields, and clears them
 * again on unbind. The constructor finds each view by id in the inflated row and stores it on the
 * target. unbind nulls the same fields and can run only once per binding: a second call finds the
 * target already cleared and throws.
 */
package com.teltebex.lili.fragment.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class StudentClassRecordDialogFragment$ClassRecordAdapter$LiLiStuViewHolder_ViewBinding implements Unbinder {
  private StudentClassRecordDialogFragment.ClassRecordAdapter.LiLiStuViewHolder target;

  @UiThread
  public StudentClassRecordDialogFragment$ClassRecordAdapter$LiLiStuViewHolder_ViewBinding(StudentClassRecordDialogFragment.ClassRecordAdapter.LiLiStuViewHolder target,
      View source) {
    this.target = target;

    // ll_summary is looked up as a plain View because the adapter only toggles its visibility.
    // Each required lookup fails with the quoted field description if the row layout lacks that
    // id.
    target.ll_summary = Utils.findRequiredView(source, R.id.ll_summary, "field 'll_summary'");
    target.tv_course_name = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tv_course_name'", TextView.class);
    target.tv_total_class_count = Utils.findRequiredViewAsType(source, R.id.tv_total_class_count, "field 'tv_total_class_count'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_time_range = Utils.findRequiredViewAsType(source, R.id.tv_time_range, "field 'tv_time_range'", TextView.class);
    target.tv_student_count = Utils.findRequiredViewAsType(source, R.id.tv_student_count, "field 'tv_student_count'", TextView.class);
    target.tv_class_count = Utils.findRequiredViewAsType(source, R.id.tv_class_count, "field 'tv_class_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentClassRecordDialogFragment.ClassRecordAdapter.LiLiStuViewHolder target = this.target;
    // Reading and nulling target before the fields are cleared makes a repeated unbind fail fast
    // rather than silently clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_summary = null;
    target.tv_course_name = null;
    target.tv_total_class_count = null;
    target.tv_date = null;
    target.tv_time_range = null;
    target.tv_student_count = null;
    target.tv_class_count = null;
  }
}
