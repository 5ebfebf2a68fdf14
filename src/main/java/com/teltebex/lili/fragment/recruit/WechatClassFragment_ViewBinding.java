/*
 * Binds the schedule list fragment's tab strip, date heading and date info views, and routes
 * debounced clicks on the add button to the fragment's no-argument onClick; unbind clears these
 * fields and the listener once.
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

import com.teltebex.lili.coach.R;

public class WechatClassFragment_ViewBinding implements Unbinder {
  private WechatClassFragment target;

  /**
   * Kept only so unbind can detach its listener; no field on target holds it.
   */
  private View addButView;

  @UiThread
  public WechatClassFragment_ViewBinding(final WechatClassFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerTab = Utils.findRequiredViewAsType(source, R.id.mRecyclerTab, "field 'mRecyclerTab'", FamiliarRecyclerView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvDateInfo = Utils.findRequiredViewAsType(source, R.id.tv_date_info, "field 'tvDateInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onClick'");
    addButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the no-argument onClick, so the clicked view is not passed on.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WechatClassFragment target = this.target;
    // Throws on a second call, since target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerTab = null;
    target.tvDate = null;
    target.tvDateInfo = null;

    addButView.setOnClickListener(null);
    addButView = null;
  }
}
