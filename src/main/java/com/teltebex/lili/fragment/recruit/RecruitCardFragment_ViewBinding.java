/*
 * Connects RecruitCardFragment's btn_go and back views to its onClick through debouncing listeners
 * and removes those listeners in unbind; no fields are assigned.
 */
package com.teltebex.lili.fragment.recruit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class RecruitCardFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  private RecruitCardFragment target;

  private View goButView;

  private View backView;

  @UiThread
  public RecruitCardFragment_ViewBinding(final RecruitCardFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_go, "method 'onClick'");
    goButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // back's id comes from cn.udesk.R, not from the imported R.
    view = Utils.findRequiredView(source, cn.udesk.R.id.back, "method 'onClick'");
    backView = view;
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
    RecruitCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listeners stops taps from reaching the fragment once unbound.
    goButView.setOnClickListener(null);
    goButView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
