/*
 * Looks up ViewImageDialogFragment's title and image views under the given root and forwards
 * debounced back clicks to its onClick. unbind reverses both steps and throws on a second call.
 */
package com.teltebex.lili.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

public class ViewImageDialogFragment_ViewBinding implements Unbinder {
  private ViewImageDialogFragment target;

  /**
   * Kept so unbind can remove the listener from the back view.
   */
  private View view2131689476;

  @UiThread
  public ViewImageDialogFragment_ViewBinding(final ViewImageDialogFragment target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.imgZoom = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.img_zoom, "field 'imgZoom'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131689476 = view;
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
    ViewImageDialogFragment target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.imgZoom = null;

    // Removing the listener releases its reference to the fragment.
    view2131689476.setOnClickListener(null);
    view2131689476 = null;
  }
}
