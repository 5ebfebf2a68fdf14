/*
 * Connects StudentProgressDialogFragment's annotated fields and its back handler to views found
 * under a root view, and undoes this on unbind. The constructor looks up each required view,
 * assigns it to the fragment, and attaches a debouncing click listener that forwards back clicks
 * to onBackClick. unbind nulls those fields and the listener, and throws if it is called a second
 * time.
 */
package com.teltebex.lili.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.udesk.R;

public class StudentProgressDialogFragment_ViewBinding implements Unbinder {
  private StudentProgressDialogFragment target;

  /**
   * Kept so unbind can detach the click listener from the back view.
   */
  private View view2131689476;

  @UiThread
  public StudentProgressDialogFragment_ViewBinding(final StudentProgressDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.mRecyclerView, "field 'mRecyclerView'", FamiliarRecyclerView.class);
    target.verticalTimeline = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.verticalTimeline, "field 'verticalTimeline'");
    target.tv_empty = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_empty, "field 'tv_empty'");
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    view2131689476 = view;
    // The debouncing listener forwards each accepted click to onBackClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentProgressDialogFragment target = this.target;
    // target doubles as the bound flag: the first unbind clears it, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.verticalTimeline = null;
    target.tv_empty = null;

    // Detaching the listener drops its reference to the fragment.
    view2131689476.setOnClickListener(null);
    view2131689476 = null;
  }
}
