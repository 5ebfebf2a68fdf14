/*
 * Connects a student row's layout to the fields of
 * StudentListFragment.StudentListAdapter.ViewHolder, and later releases them. The constructor
 * looks up each view by id in the inflated row and stores it on the holder, casting the two text
 * views to TextView. ViewHolder's constructor triggers this through ButterKnife.bind. unbind drops
 * the holder reference first and then clears every field, so a second call finds no target and
 * throws.
 */
package com.teltebex.lili.fragment.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class StudentListFragment$StudentListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StudentListFragment.StudentListAdapter.ViewHolder target;

  @UiThread
  public StudentListFragment$StudentListAdapter$ViewHolder_ViewBinding(StudentListFragment.StudentListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with the quoted description when the row layout has no view with that id.
    target.iv_top_tag = Utils.findRequiredView(source, R.id.iv_top_tag, "field 'iv_top_tag'");
    target.iv_more = Utils.findRequiredView(source, R.id.iv_more, "field 'iv_more'");
    target.iv_call = Utils.findRequiredView(source, R.id.iv_call, "field 'iv_call'");
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_icon_text = Utils.findRequiredViewAsType(source, R.id.tv_icon_text, "field 'tv_icon_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentListFragment.StudentListAdapter.ViewHolder target = this.target;
    // Because the first call clears this.target, a repeated unbind fails here and never touches
    // the holder's fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_top_tag = null;
    target.iv_more = null;
    target.iv_call = null;
    target.tv_name = null;
    target.tv_icon_text = null;
  }
}
