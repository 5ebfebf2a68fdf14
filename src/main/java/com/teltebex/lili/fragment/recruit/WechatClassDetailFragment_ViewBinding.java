/*
 * Looks up the detail fragment's views in the inflated layout, stores them in the fragment's
 * fields and wires four of them to click handling; unbind later reverses all of it. Each clickable
 * view gets a debounced listener, and all four listeners forward to the same target.onClick(View).
 * Those four views are also kept in this object so unbind can detach their listeners. unbind may
 * run only once, because it clears target and checks it first.
 */
package com.teltebex.lili.fragment.recruit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.udesk.R;

public class WechatClassDetailFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which both releases the fragment and marks the bindings as cleared.
   */
  private WechatClassDetailFragment target;

  /**
   * Held only so unbind can remove the listener; the view is also stored in target.rightBut.
   */
  private View rightButView;

  private View addButView;

  private View updateButView;

  private View backView;

  @UiThread
  public WechatClassDetailFragment_ViewBinding(final WechatClassDetailFragment target, View source) {
    this.target = target;

    View view;
    // The title and back ids come from cn.udesk.R and the others from com.teltebex.lili.coach.R; both
    // must resolve to views in this layout.
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'topTitle'", TextView.class);
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.right_but, "field 'rightBut' and method 'onClick'");
    target.rightBut = Utils.castView(view, com.teltebex.lili.coach.R.id.right_but, "field 'rightBut'", TextView.class);
    rightButView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks that arrive in quick
    // succession, so a double tap triggers doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners call this one method, so target.onClick must tell the buttons apart
        // by v's id.
        target.onClick(v);
      }
    });
    target.tvCourse = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_course, "field 'tvCourse'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_location, "field 'tvLocation'", TextView.class);
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = Utils.castView(view, com.teltebex.lili.coach.R.id.btn_add, "field 'btnAdd'", TextView.class);
    addButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.mRecyclerView, "field 'mRecyclerView'", FamiliarRecyclerView.class);
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_update, "field 'btnUpdate' and method 'onClick'");
    target.btnUpdate = Utils.castView(view, com.teltebex.lili.coach.R.id.btn_update, "field 'btnUpdate'", TextView.class);
    updateButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back view is bound only for its click, so no field on target receives it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WechatClassDetailFragment target = this.target;
    // A second unbind throws here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitle = null;
    target.rightBut = null;
    target.tvCourse = null;
    target.tvDate = null;
    target.tvTime = null;
    target.tvLocation = null;
    target.btnAdd = null;
    target.mRecyclerView = null;
    target.btnUpdate = null;

    // Each of the four views is set unconditionally in the constructor, so they are non-null here
    // on the first and only allowed call.
    rightButView.setOnClickListener(null);
    rightButView = null;
    addButView.setOnClickListener(null);
    addButView = null;
    updateButView.setOnClickListener(null);
    updateButView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
