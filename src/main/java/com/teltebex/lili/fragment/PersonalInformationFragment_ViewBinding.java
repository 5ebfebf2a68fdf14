/*
 * Connects PersonalInformationFragment's annotated fields to views in an inflated layout and sends
 * clicks on six views to its onViewClick. The constructor looks up each view, failing if a
 * required one is missing, keeps the clickable ones in fields, and gives each a debouncing click
 * listener. unbind reverses all of it by clearing the fragment's view fields and removing the
 * listeners, and it can run only once per binding.
 */
package com.teltebex.lili.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

public class PersonalInformationFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null marks the binding as already released.
   */
  private PersonalInformationFragment target;

  /**
   * The clickable views are kept only so unbind can detach their listeners.
   */
  private View rightBtnView;
  private View phoneView;
  private View photoView;
  private View idCheckView;
  private View coachCheckView;
  private View backView;

  @UiThread
  public PersonalInformationFragment_ViewBinding(final PersonalInformationFragment target,
      View source) {
    this.target = target;

    View view;
    // The title and back ids come from the imported R class, while every other id is taken from
    // com.teltebex.lili.coach.R; the description strings name the field or method in the error
    // raised when a required view is missing.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // right_but is both a bound field and a click target, so it is found once, cast to TextView
    // and then given the listener.
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.right_but, "field 'tvRightBtn' and method 'onViewClick'");
    target.tvRightBtn = Utils.castView(view, com.teltebex.lili.coach.R.id.right_but, "field 'tvRightBtn'", TextView.class);
    rightBtnView = view;
    // The Butter Knife debouncing listener filters out repeated rapid clicks before calling
    // doClick; onViewClick then chooses the action from the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.imgv_photo, "field 'mImgvPhoto' and method 'onViewClick'");
    target.mImgvPhoto = Utils.castView(view, com.teltebex.lili.coach.R.id.imgv_photo, "field 'mImgvPhoto'", ImageView.class);
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.mImgvMale = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.imgv_male, "field 'mImgvMale'", ImageView.class);
    target.mImgvFemale = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.imgv_female, "field 'mImgvFemale'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mRaingAverage = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.rating_average, "field 'mRaingAverage'", RatingBar.class);
    target.mLicenseCarType = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_license_car_type, "field 'mLicenseCarType'", TextView.class);
    target.mCoachLevel = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_coach_level, "field 'mCoachLevel'", TextView.class);
    target.mTvAge = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_age, "field 'mTvAge'", TextView.class);
    target.mLiliTeachAge = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_lili_teach_age, "field 'mLiliTeachAge'", TextView.class);
    target.mDriveSchool = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.drive_school, "field 'mDriveSchool'", TextView.class);
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.phone_number, "field 'mPhoneNumber'", TextView.class);
    target.mIdVerificationStatus = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_id_verification_status, "field 'mIdVerificationStatus'", TextView.class);
    target.mCoachLicenseVerificationStatus = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_coach_license_verification_status, "field 'mCoachLicenseVerificationStatus'", TextView.class);
    // layout_school is bound as a plain View, since the fragment only changes its visibility.
    target.mLayoutSchool = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.layout_school, "field 'mLayoutSchool'");
    // The phone, identity-check and coach-check rows have no field; they are looked up only to
    // attach the click listener.
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.layout_phone, "method 'onViewClick'");
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.layout_id_check, "method 'onViewClick'");
    idCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.layout_coach_check, "method 'onViewClick'");
    coachCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInformationFragment target = this.target;
    // A second unbind throws instead of acting on a binding that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment no longer refers to the views it had bound.
    target.title = null;
    target.tvRightBtn = null;
    target.mImgvPhoto = null;
    target.mImgvMale = null;
    target.mImgvFemale = null;
    target.mTvName = null;
    target.mRaingAverage = null;
    target.mLicenseCarType = null;
    target.mCoachLevel = null;
    target.mTvAge = null;
    target.mLiliTeachAge = null;
    target.mDriveSchool = null;
    target.mPhoneNumber = null;
    target.mIdVerificationStatus = null;
    target.mCoachLicenseVerificationStatus = null;
    target.mLayoutSchool = null;

    // Removing the listeners drops the views' references to target held by the anonymous listener
    // classes; then the saved views themselves are released.
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    photoView.setOnClickListener(null);
    photoView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    idCheckView.setOnClickListener(null);
    idCheckView = null;
    coachCheckView.setOnClickListener(null);
    coachCheckView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
