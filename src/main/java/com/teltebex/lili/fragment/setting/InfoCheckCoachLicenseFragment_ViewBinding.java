/*
 * Binds the views in InfoCheckCoachLicenseFragment's layout to its fields and wires up clicks, in
 * the shape that ButterKnife binding classes take. The constructor looks up each view by id in
 * source, failing if a required view is absent. It sends clicks on the three photos and on back to
 * target.onClick through debouncing listeners. unbind undoes all of this once, nulling the fields
 * and removing the listeners.
 */
package com.teltebex.lili.fragment.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

public class InfoCheckCoachLicenseFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the binding as released.
   */
  private InfoCheckCoachLicenseFragment target;

  /**
   * The clickable views are kept here, apart from the target's fields, so unbind can remove their
   * listeners; back has no field on the target.
   */
  private View drivingPrimaryView;

  private View drivingSecondaryView;

  private View coachCardView;

  private View backView;

  @UiThread
  public InfoCheckCoachLicenseFragment_ViewBinding(final InfoCheckCoachLicenseFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the view is missing or of another type, and puts the
    // quoted field name in the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field \'title\'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_tips, "field \'tvTips\'", TextView.class);
    // Each photo view is found once and then cast, so a single lookup serves both the field and
    // the click listener.
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.imgv_driving_primary, "field \'imgv_driving_primary\' and method \'onClick\'");
    target.imgv_driving_primary = Utils.castView(view, com.teltebex.lili.coach.R.id.imgv_driving_primary, "field \'imgv_driving_primary\'", ImageView.class);
    drivingPrimaryView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to target.onClick,
    // which switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.imgv_driving_secondary, "field \'imgv_driving_secondary\' and method \'onClick\'");
    target.imgv_driving_secondary = Utils.castView(view, com.teltebex.lili.coach.R.id.imgv_driving_secondary, "field \'imgv_driving_secondary\'", ImageView.class);
    drivingSecondaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.imgv_coach_card, "field \'imgv_coach_card\' and method \'onClick\'");
    target.imgv_coach_card = Utils.castView(view, com.teltebex.lili.coach.R.id.imgv_coach_card, "field \'imgv_coach_card\'", ImageView.class);
    coachCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tv_license_car_type = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_license_car_type, "field \'tv_license_car_type\'", TextView.class);
    target.tv_coach_card_number = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_coach_card_number, "field \'tv_coach_card_number\'", TextView.class);
    target.view_state_verified = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.view_state_verified, "field \'view_state_verified\'");
    target.view_state_verifying = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.view_state_verifying, "field \'view_state_verifying\'");
    target.view_state_verify_fail = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.view_state_verify_fail, "field \'view_state_verify_fail\'");
    target.btn_upload_again = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_upload_again, "field \'btn_upload_again\'");
    // The back view only carries a click listener, so it is found without being stored on the
    // target.
    view = Utils.findRequiredView(source, R.id.back, "method \'onClick\'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoCheckCoachLicenseFragment target = this.target;
    // A second call throws, because the target reference is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvTips = null;
    target.imgv_driving_primary = null;
    target.imgv_driving_secondary = null;
    target.imgv_coach_card = null;
    target.tv_license_car_type = null;
    target.tv_coach_card_number = null;
    target.view_state_verified = null;
    target.view_state_verifying = null;
    target.view_state_verify_fail = null;
    target.btn_upload_again = null;

    // Removing the listeners drops the references they hold to the target fragment.
    drivingPrimaryView.setOnClickListener(null);
    drivingPrimaryView = null;
    drivingSecondaryView.setOnClickListener(null);
    drivingSecondaryView = null;
    coachCardView.setOnClickListener(null);
    coachCardView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
