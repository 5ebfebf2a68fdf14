/*
 * Connects the fragment's annotated view fields to views found by id in the inflated layout, and
 * sends clicks on back, search and confirm to onViewClick through debouncing listeners. The three
 * clickable views are also kept here so unbind can detach their listeners. unbind nulls every
 * bound field and may run only once per binding.
 */
package com.teltebex.lili.fragment.plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

import com.teltebex.lili.widget.ClearEditText;
import com.teltebex.lili.widget.DropDownMenu;

public class TrainFiledFragment_ViewBinding implements Unbinder {
  private TrainFiledFragment target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View viewBack;

  private View viewSearch;

  private View viewSure;

  @UiThread
  public TrainFiledFragment_ViewBinding(final TrainFiledFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception message if no view with this id exists.
    view = Utils.findRequiredView(source, R.id.back, "field 'tvBack' and method 'onViewClick'");
    target.tvBack = view;
    viewBack = view;
    // The debouncing listener drops clicks that arrive too quickly after one another, so
    // onViewClick is not triggered twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_search, "field 'btnSearch' and method 'onViewClick'");
    target.btnSearch = Utils.castView(view, com.teltebex.lili.coach.R.id.btn_search, "field 'btnSearch'", TextView.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mEtSearch = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.et_search, "field 'mEtSearch'", ClearEditText.class);
    target.mDropDownMenuCity = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.dropDownMenu, "field 'mDropDownMenuCity'", DropDownMenu.class);
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_sure, "field 'mBtnSure' and method 'onViewClick'");
    target.mBtnSure = Utils.castView(view, com.teltebex.lili.coach.R.id.btn_sure, "field 'mBtnSure'", TextView.class);
    viewSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainFiledFragment target = this.target;
    // target doubles as the "already unbound" flag: it is cleared first, so a second unbind call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvTitle = null;
    target.btnSearch = null;
    target.mEtSearch = null;
    target.mDropDownMenuCity = null;
    target.mBtnSure = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // the fragment through their click callbacks.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewSure.setOnClickListener(null);
    viewSure = null;
  }
}
