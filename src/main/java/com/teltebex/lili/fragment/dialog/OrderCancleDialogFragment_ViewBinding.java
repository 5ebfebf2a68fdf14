/*
 * Fills the fragment's mTvTitle and mRecyclerView fields from the layout and sets debouncing click
 * listeners on back and btn_sure. Each lookup fails if the view is missing or has another type.
 * unbind undoes all of it and may run only once.
 */
package com.teltebex.lili.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.teltebex.lili.coach.R;

/**
 * Binds the title and the reason list; back calls onCancleClice, sure calls onSureClice.
 */
public class OrderCancleDialogFragment_ViewBinding implements Unbinder {
  private OrderCancleDialogFragment target;

  private View viewBack;

  private View viewSure;

  @UiThread
  public OrderCancleDialogFragment_ViewBinding(final OrderCancleDialogFragment target, View source) {
    this.target = target;

    // The fields are written directly from this class, so the fragment must not declare them
    // private.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", FamiliarRecyclerView.class);
    viewBack = Utils.findRequiredView(source, R.id.back, "method 'onCancleClice'");
    viewBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancleClice(v);
      }
    });
    viewSure = Utils.findRequiredView(source, R.id.btn_sure, "method 'onSureClice'");
    viewSure.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSureClice(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled, which marks the
    // binding as spent.
    OrderCancleDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRecyclerView = null;

    // Removing the listeners drops the hold they have on the fragment.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSure.setOnClickListener(null);
    viewSure = null;
  }
}
