/*
 * Binds IdentityFragment's views and click handlers through butterknife. The constructor looks up
 * each required view in source and stores it on the target, then wires the back, next and sample
 * views to target.onClick, keeping those views so unbind can detach them. unbind may run only
 * once; it clears the target's fields and the click listeners.
 */
package com.teltebex.lili.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

import com.teltebex.lili.widget.ExpandableHeightGridView;

public class IdentityFragment_ViewBinding implements Unbinder {
  private IdentityFragment target;

  private View viewBack;

  private View viewBtnNext;

  private View viewImageSample;

  @UiThread
  public IdentityFragment_ViewBinding(final IdentityFragment target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mEtIdcard = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.et_idcard, "field 'mEtIdcard'", EditText.class);
    target.mEtRealName = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.et_real_name, "field 'mEtRealName'", EditText.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", ExpandableHeightGridView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    // DebouncingOnClickListener forwards to onClick; all three views share that one handler, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_next, "method 'onClick'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.view_image_sample, "method 'onClick'");
    viewImageSample = view;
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
    IdentityFragment target = this.target;
    // A second call throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mEtIdcard = null;
    target.mEtRealName = null;
    target.gridview = null;

    // Listeners are removed so the views no longer reference the fragment.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewImageSample.setOnClickListener(null);
    viewImageSample = null;
  }
}
