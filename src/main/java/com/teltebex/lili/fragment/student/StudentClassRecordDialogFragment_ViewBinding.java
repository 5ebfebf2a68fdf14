/*
 * Wires the dialog's swipe layout, list and summary text view to its fields, and routes taps on
 * the back view to onBackClicked. Binding happens in the constructor. unbind clears the fields and
 * the click listener, and throws if called a second time.
 */
package com.teltebex.lili.fragment.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.coach.R;

public class StudentClassRecordDialogFragment_ViewBinding implements Unbinder {
  private StudentClassRecordDialogFragment target;

  /**
   * Kept so that unbind can detach the click listener, which otherwise holds a reference to the
   * fragment.
   */
  private View backView;

  @UiThread
  public StudentClassRecordDialogFragment_ViewBinding(final StudentClassRecordDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", FamiliarRecyclerView.class);
    target.tv_summary_class_count = Utils.findRequiredViewAsType(source, R.id.tv_summary_class_count, "field 'tv_summary_class_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClicked'");
    backView = view;
    // The debouncing listener ignores a repeated tap that arrives before the previous one has been
    // handled, so a rapid double tap calls onBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentClassRecordDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.recyclerview = null;
    target.tv_summary_class_count = null;

    // The listener is cleared before backView is dropped, so the view's click handler no longer
    // reaches the fragment.
    backView.setOnClickListener(null);
    backView = null;
  }
}
