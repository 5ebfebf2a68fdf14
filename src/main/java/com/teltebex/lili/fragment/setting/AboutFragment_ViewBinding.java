/*
 * Binds AboutFragment's annotated fields to views in the inflated layout, wires the three
 * clickable views to its onClick, and undoes all of it in unbind. The constructor runs on the UI
 * thread with the fragment's root view. unbind can succeed only once per binding, because the
 * first call clears the target.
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

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  /**
   * These click targets are held only so unbind can remove their listeners.
   */
  private View versionView;

  private View backView;

  private View nowView;

  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the source view, so the layout must
    // hold every id used here, from both R classes.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.img_logo = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.img_logo, "field 'img_logo'");
    View view;
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_version, "field 'tv_version' and method 'onClick'");
    target.tv_version = Utils.castView(view, com.teltebex.lili.coach.R.id.tv_version, "field 'tv_version'", TextView.class);
    versionView = view;
    // Clicks pass through ButterKnife's debouncing listener, which ignores a click that arrives
    // while the previous one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_now, "method 'onClick'");
    nowView = view;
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
    AboutFragment target = this.target;
    // A second call to unbind throws here, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.img_logo = null;
    target.tv_version = null;

    versionView.setOnClickListener(null);
    versionView = null;
    backView.setOnClickListener(null);
    backView = null;
    nowView.setOnClickListener(null);
    nowView = null;
  }
}
