/*
 * Connects CarInfoDialogFragment's fourteen text fields and its back button to views in the
 * inflated layout, and releases them in unbind. Every lookup is required, so the source view must
 * hold all fifteen ids or construction throws. Only the back view gets a click listener, and that
 * listener forwards to the fragment's onClick.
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

public class CarInfoDialogFragment_ViewBinding implements Unbinder {
  /**
   * The first unbind sets this to null, and that null value marks the binding as cleared.
   */
  private CarInfoDialogFragment target;

  /**
   * Held only so unbind can remove the back listener.
   */
  private View backView;

  @UiThread
  public CarInfoDialogFragment_ViewBinding(final CarInfoDialogFragment target, View source) {
    this.target = target;

    // The title id comes from a different R class than the other fields, matching the annotations
    // in the fragment.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvCoachCar = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_coach_car, "field 'tvCoachCar'", TextView.class);
    target.tvCarBrand = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_car_brand, "field 'tvCarBrand'", TextView.class);
    target.tvDriveType = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_drive_type, "field 'tvDriveType'", TextView.class);
    target.tvCarColor = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_car_color, "field 'tvCarColor'", TextView.class);
    target.tvCarLevel = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_car_level, "field 'tvCarLevel'", TextView.class);
    target.tvCarPower = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_car_power, "field 'tvCarPower'", TextView.class);
    target.tvVerifyTime = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_verify_time, "field 'tvVerifyTime'", TextView.class);
    target.tvVerifyFee = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_verify_fee, "field 'tvVerifyFee'", TextView.class);
    target.tvVerifyState = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_verify_state, "field 'tvVerifyState'", TextView.class);
    target.tvInsuranceTime = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_insurance_time, "field 'tvInsuranceTime'", TextView.class);
    target.tvInsuranceType = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_insurance_type, "field 'tvInsuranceType'", TextView.class);
    target.tvInsuranceCo = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_insurance_co, "field 'tvInsuranceCo'", TextView.class);
    target.tvInsuranceOney = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_insurance_oney, "field 'tvInsuranceOney'", TextView.class);
    View view;
    // The back view is looked up after all fields are assigned, so a missing field id fails before
    // any listener is attached.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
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
    CarInfoDialogFragment target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled first and the listener is detached after, so the
    // fragment holds no bound views once this returns.
    target.title = null;
    target.tvCoachCar = null;
    target.tvCarBrand = null;
    target.tvDriveType = null;
    target.tvCarColor = null;
    target.tvCarLevel = null;
    target.tvCarPower = null;
    target.tvVerifyTime = null;
    target.tvVerifyFee = null;
    target.tvVerifyState = null;
    target.tvInsuranceTime = null;
    target.tvInsuranceType = null;
    target.tvInsuranceCo = null;
    target.tvInsuranceOney = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
