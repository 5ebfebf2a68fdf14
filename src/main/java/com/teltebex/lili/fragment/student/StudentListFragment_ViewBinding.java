/*
 * Binds the student list fragment's layout. It looks up the empty view, the swipe layout and the
 * recycler view by id and stores them on the fragment. Clicks on the import button are routed to
 * the fragment's onClick through a DebouncingOnClickListener. The button is kept in a field so
 * unbind can detach its listener. unbind then sets the fragment's fields to null, which is why the
 * fragment null-checks them in its loading and empty-view callbacks.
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

public class StudentListFragment_ViewBinding implements Unbinder {
  private StudentListFragment target;

  private View view2131690187;

  @UiThread
  public StudentListFragment_ViewBinding(final StudentListFragment target, View source) {
    this.target = target;

    View view;
    target.view_empty = Utils.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", FamiliarRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_import_students, "method 'onClick'");
    // Kept so that unbind can remove the listener later.
    view2131690187 = view;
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
    StudentListFragment target = this.target;
    // Clearing target first makes a second unbind throw before the button is touched again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_empty = null;
    target.mSwipeRefreshLayout = null;
    target.recyclerview = null;

    view2131690187.setOnClickListener(null);
    view2131690187 = null;
  }
}
