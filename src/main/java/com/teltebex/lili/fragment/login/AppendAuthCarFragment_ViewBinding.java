/*
 * Binds the views of an inflated layout to the fields of an AppendAuthCarFragment and routes
 * clicks on eight of them to its single onClick(View) handler. The constructor finds each id in
 * the source view, casts it into the target's field, keeps each clickable view in its own field,
 * and attaches a debouncing listener that forwards to target.onClick. unbind reverses this: it
 * clears the target's fields, detaches every listener it attached and drops the view references,
 * and it may run only once per binding.
 */
package com.teltebex.lili.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

/**
 * Keeps the target plus one reference for each view that got a click listener, so unbind can later
 * detach exactly those listeners.
 */
public class AppendAuthCarFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * released.
   */
  private AppendAuthCarFragment target;

  /**
   * Each View field here records a view that received a listener; unbind calls
   * setOnClickListener(null) on it and then drops it.
   */
  private View rightButView;

  private View tvCarNoView;

  private View tvDriveTypeView;

  private View imgDrView;

  private View imgDrReView;

  private View imgCarView;

  private View btnNextView;

  private View backView;

  @UiThread
  public AppendAuthCarFragment_ViewBinding(final AppendAuthCarFragment target, View source) {
    this.target = target;

    View view;
    // title and back come from the cn.udesk resource class, the rest from com.teltebex.lili.coach; each
    // id must exist in the inflated layout or findRequiredView throws.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // A view that is both a field and a click source is found once and then cast, so the same View
    // object is stored in the target, kept for unbind and given the listener; the description
    // string names both uses, so a missing id reports which field and method needed it.
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.right_but, "field 'rightBut' and method 'onClick'");
    target.rightBut = Utils.castView(view, com.teltebex.lili.coach.R.id.right_but, "field 'rightBut'", TextView.class);
    rightButView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches target.onClick once; all bound views share that one handler, which has to switch on
    // the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_car_no, "field 'tvCarNo' and method 'onClick'");
    target.tvCarNo = Utils.castView(view, com.teltebex.lili.coach.R.id.tv_car_no, "field 'tvCarNo'", TextView.class);
    tvCarNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_drive_type, "field 'tvDriveType' and method 'onClick'");
    target.tvDriveType = Utils.castView(view, com.teltebex.lili.coach.R.id.tv_drive_type, "field 'tvDriveType'", TextView.class);
    tvDriveTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.img_dr, "field 'imgDr' and method 'onClick'");
    target.imgDr = Utils.castView(view, com.teltebex.lili.coach.R.id.img_dr, "field 'imgDr'", ImageView.class);
    imgDrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.img_dr_re, "field 'imgDrRe' and method 'onClick'");
    target.imgDrRe = Utils.castView(view, com.teltebex.lili.coach.R.id.img_dr_re, "field 'imgDrRe'", ImageView.class);
    imgDrReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvCarImgTitle gets no listener, so no View field is kept for it and unbind only nulls the
    // target's field.
    target.tvCarImgTitle = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_car_img_title, "field 'tvCarImgTitle'", TextView.class);
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.img_car, "field 'imgCar' and method 'onClick'");
    target.imgCar = Utils.castView(view, com.teltebex.lili.coach.R.id.img_car, "field 'imgCar'", ImageView.class);
    imgCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, com.teltebex.lili.coach.R.id.btn_next, "field 'btnNext'", TextView.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a plain View with no cast, so any view type at that id is accepted.
    target.viewCarTips = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_car_upload_text, "field 'viewCarTips'");
    // back has a listener but no target field, so backView is the only record of it and unbind
    // only detaches its listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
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
    // The target is read into a local and the field nulled first, so a second unbind call hits the
    // null check and throws IllegalStateException instead of clearing twice.
    AppendAuthCarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the bound views be collected once the layout is gone, even while the
    // fragment object itself is still alive.
    target.title = null;
    target.rightBut = null;
    target.tvCarNo = null;
    target.tvDriveType = null;
    target.imgDr = null;
    target.imgDrRe = null;
    target.tvCarImgTitle = null;
    target.imgCar = null;
    target.btnNext = null;
    target.viewCarTips = null;

    // Each listener captured the target, so detaching it stops a view that is still alive from
    // calling into a fragment that is no longer bound.
    rightButView.setOnClickListener(null);
    rightButView = null;
    tvCarNoView.setOnClickListener(null);
    tvCarNoView = null;
    tvDriveTypeView.setOnClickListener(null);
    tvDriveTypeView = null;
    imgDrView.setOnClickListener(null);
    imgDrView = null;
    imgDrReView.setOnClickListener(null);
    imgDrReView = null;
    imgCarView.setOnClickListener(null);
    imgCarView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
