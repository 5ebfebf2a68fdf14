/*
 * Connects a MsgListNewsFragment to its inflated view by routing clicks on the back view to
 * onBackClicked through a debouncing listener. unbind releases the click listener and may be
 * called only once.
 */
package com.teltebex.lili.fragment.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

public class MsgListNewsFragment_ViewBinding implements Unbinder {
  private MsgListNewsFragment target;

  private View backView;

  @UiThread
  public MsgListNewsFragment_ViewBinding(final MsgListNewsFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no back view, and the string names the method in that message.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgListNewsFragment target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Removing the listener drops the reference back to the fragment.
    backView.setOnClickListener(null);
    backView = null;
  }
}
