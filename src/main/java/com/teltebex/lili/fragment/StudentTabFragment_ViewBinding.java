/*
 * Connects StudentTabFragment to its inflated layout. It assigns the search box, the new-student
 * count text, the tab row and the pager into the fragment's fields. It also sends taps on the
 * sort, add-student and new-student notice views through debounced listeners to
 * StudentTabFragment.onClick. Those three click views are kept in fields so unbind can detach
 * their listeners and clear every reference it set.
 */
package com.teltebex.lili.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class StudentTabFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a repeated unbind throws instead of clearing twice.
   */
  private StudentTabFragment target;

  private View sortView;

  private View addStudentView;

  private View newStudentNotifyView;

  @UiThread
  public StudentTabFragment_ViewBinding(final StudentTabFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is missing from the layout, and the message names the
    // field being bound.
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
    target.tv_newstu_count = Utils.findRequiredViewAsType(source, R.id.tv_newstu_count, "field 'tv_newstu_count'", TextView.class);
    target.ll_tabs = Utils.findRequiredViewAsType(source, R.id.ll_tabs, "field 'll_tabs'", LinearLayout.class);
    // The fragment's initView and onCountsLoaded read this pager, and onCountsLoaded checks it for
    // null after unbind.
    target.viewpager_students = Utils.findRequiredViewAsType(source, R.id.viewpager_students, "field 'viewpager_students'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.click_view_sort, "method 'onClick'");
    sortView = view;
    // DebouncingOnClickListener runs doClick only for a click it accepts, which absorbs rapid
    // repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_view_add_stu, "method 'onClick'");
    addStudentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_view_newstu_notify, "method 'onClick'");
    newStudentNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentTabFragment target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_search = null;
    target.tv_newstu_count = null;
    target.ll_tabs = null;
    // After this, viewpager_students is null, and onCountsLoaded uses that to skip late results.
    target.viewpager_students = null;

    // Removing each listener drops the anonymous listener's hold on the fragment.
    sortView.setOnClickListener(null);
    sortView = null;
    addStudentView.setOnClickListener(null);
    addStudentView = null;
    newStudentNotifyView.setOnClickListener(null);
    newStudentNotifyView = null;
  }
}
