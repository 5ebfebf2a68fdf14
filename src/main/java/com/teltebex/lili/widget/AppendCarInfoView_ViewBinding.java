/*
 * Connects AppendCarInfoView's four annotated fields to views in its inflated layout, and clears
 * them again on unbind. ButterKnife.bind(this) in the view's initView creates it through the
 * (target, source) constructor, with the view as both. unbind may run only once.
 */
package com.teltebex.lili.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.udesk.R;

public class AppendCarInfoView_ViewBinding implements Unbinder {
  private AppendCarInfoView target;

  @UiThread
  public AppendCarInfoView_ViewBinding(AppendCarInfoView target) {
    this(target, target);
  }

  @UiThread
  public AppendCarInfoView_ViewBinding(AppendCarInfoView target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view is not a
    // TextView, so the layout and the fields must stay in step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCarNo = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_car_no, "field 'tvCarNo'", TextView.class);
    target.btnDel = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.btn_del, "field 'btnDel'", TextView.class);
    target.btnModify = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.btn_modify, "field 'btnModify'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppendCarInfoView target = this.target;
    // target is nulled before the fields, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvCarNo = null;
    target.btnDel = null;
    target.btnModify = null;
  }
}
