/*
 * Finds EnrollDetailFragment's views in the source view, assigns them to its fields, and sends
 * clicks on right_but, back and btn_call to its onClick; unbind reverses both. Each lookup throws
 * if the id is not in the layout, and the quoted text names the field or method in that error.
 */
package com.teltebex.lili.fragment.recruit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

/**
 * Wires EnrollDetailFragment's fields and clicks. title and back use cn.udesk.R ids; the others
 * use com.teltebex.lili.coach.R ids.
 */
public class EnrollDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to clear the fragment's fields; a
   * second unbind then throws.
   */
  private EnrollDetailFragment target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View rightButView;

  private View backView;

  private View callView;

  @UiThread
  public EnrollDetailFragment_ViewBinding(final EnrollDetailFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    // right_but is both a field and a click source, so it is found once, cast to TextView for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.right_but, "field 'rightBut' and method 'onClick'");
    target.rightBut = Utils.castView(view, com.teltebex.lili.coach.R.id.right_but, "field 'rightBut'", TextView.class);
    rightButView = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted reset runs, so a quick
    // double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // viewStatus is kept as a plain View, so no cast is needed.
    target.viewStatus = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.view_status, "field 'viewStatus'");
    target.tvName = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvClassType = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_class_type, "field 'tvClassType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvPayState = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_pay_state, "field 'tvPayState'", TextView.class);
    target.edtInfo = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.edt_info, "field 'edtInfo'", EditText.class);
    target.tvInfoCount = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_info_count, "field 'tvInfoCount'", TextView.class);
    // back has no field; only its listener is set, and its id comes from cn.udesk.R.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_call, "method 'onClick'");
    callView = view;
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
    EnrollDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rightBut = null;
    target.viewStatus = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvClassType = null;
    target.tvTime = null;
    target.tvMoney = null;
    target.tvPayState = null;
    target.edtInfo = null;
    target.tvInfoCount = null;

    // Clearing the listeners stops the views from calling into the fragment after unbind.
    rightButView.setOnClickListener(null);
    rightButView = null;
    backView.setOnClickListener(null);
    backView = null;
    callView.setOnClickListener(null);
    callView = null;
  }
}
