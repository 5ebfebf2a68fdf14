/*
 * Finds btn_go in the inflated layout, failing if it is missing, and gives it a debouncing
 * listener that calls the fragment's onClick. unbind undoes this.
 */
package com.teltebex.lili.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

/**
 * Wires the go button to onClick.
 */
public class TipsFragment_ViewBinding implements Unbinder {
  private TipsFragment target;

  private View goView;

  @UiThread
  public TipsFragment_ViewBinding(final TipsFragment target, View source) {
    this.target = target;

    goView = Utils.findRequiredView(source, R.id.btn_go, "method 'onClick'");
    goView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops the hold its anonymous class has on the fragment.
    goView.setOnClickListener(null);
    goView = null;
  }
}
