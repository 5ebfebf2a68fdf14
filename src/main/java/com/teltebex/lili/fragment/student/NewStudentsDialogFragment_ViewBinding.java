/*
 * Wires the new-students dialog to its layout. The swipe layout, the list and the empty view are
 * looked up by id into the fragment's fields, and clicks on the back view go to the fragment's
 * onClick. unbind nulls those fields and detaches the click listener, and it may run only once.
 */
package com.teltebex.lili.fragment.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.coach.R;

public class NewStudentsDialogFragment_ViewBinding implements Unbinder {
  private NewStudentsDialogFragment target;

  private View backView;

  @UiThread
  public NewStudentsDialogFragment_ViewBinding(final NewStudentsDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", FamiliarRecyclerView.class);
    // Looked up as a plain View, since the fragment's field type is View.
    target.view_empty = Utils.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // DebouncingOnClickListener drops clicks that come before the previous one has been handled,
    // so a quick double tap calls onClick once.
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
    NewStudentsDialogFragment target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.recyclerview = null;
    target.view_empty = null;

    // The listener is cleared before the reference is dropped, so the back view stops calling into
    // the fragment.
    backView.setOnClickListener(null);
    backView = null;
  }
}
