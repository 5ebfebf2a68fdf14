/*
 * Binds the car-registration dialog's views to the fragment's fields and routes taps on five views
 * to the fragment's single onClick handler. The constructor looks up each view in the given source
 * view, stores it on the target, and keeps its own reference to each clickable view. unbind()
 * later clears the target's fields and detaches those listeners. The constructor must run before
 * unbind, and unbind may run only once.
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

/**
 * Each click listener is wrapped in ButterKnife's debouncing listener, which drops repeated taps
 * that arrive close together.
 */
public class CarInfoRegisterDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call sees the null and throws.
   */
  private CarInfoRegisterDialogFragment target;

  /**
   * These view references exist only so unbind can remove their click listeners, because the
   * target does not keep the back or layout rows as fields.
   */
  private View viewRightBut;

  private View viewBtnDel;

  private View viewBack;

  private View viewLayCarNum;

  private View viewLayCarType;

  @UiThread
  public CarInfoRegisterDialogFragment_ViewBinding(final CarInfoRegisterDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if the id is missing from the layout; the quoted text is
    // used only in that error message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.right_but, "field 'rightBut' and method 'onClick'");
    target.rightBut = Utils.castView(view, com.teltebex.lili.coach.R.id.right_but, "field 'rightBut'", TextView.class);
    viewRightBut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCarNum = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_car_num, "field 'tvCarNum'", TextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_car_type, "field 'tvCarType'", TextView.class);
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_del, "field 'btnDel' and method 'onClick'");
    target.btnDel = Utils.castView(view, com.teltebex.lili.coach.R.id.btn_del, "field 'btnDel'", TextView.class);
    viewBtnDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view and the two layout rows get a listener but are never assigned to the target.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.lay_car_num, "method 'onClick'");
    viewLayCarNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.lay_car_type, "method 'onClick'");
    viewLayCarType = view;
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
    CarInfoRegisterDialogFragment target = this.target;
    // This guard prevents a double unbind from touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rightBut = null;
    target.tvCarNum = null;
    target.tvCarType = null;
    target.btnDel = null;

    viewRightBut.setOnClickListener(null);
    viewRightBut = null;
    viewBtnDel.setOnClickListener(null);
    viewBtnDel = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewLayCarNum.setOnClickListener(null);
    viewLayCarNum = null;
    viewLayCarType.setOnClickListener(null);
    viewLayCarType = null;
  }
}
