/*
 * Connects a MsgListFragmentNew to its inflated view by assigning the title field and routing
 * clicks on the back view to onClick through a debouncing listener. unbind releases these
 * references and may be called only once per binding.
 */
package com.teltebex.lili.fragment.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

public class MsgListFragmentNew_ViewBinding implements Unbinder {
  private MsgListFragmentNew target;

  private View backView;

  @UiThread
  public MsgListFragmentNew_ViewBinding(final MsgListFragmentNew target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or not a TextView, and the string names the field in that
    // message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // The debouncing listener drops rapid repeat taps, so the dismiss runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgListFragmentNew target = this.target;
    // A second unbind fails here because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;

    // Detaching the listener stops the view from holding on to the fragment.
    backView.setOnClickListener(null);
    backView = null;
  }
}
