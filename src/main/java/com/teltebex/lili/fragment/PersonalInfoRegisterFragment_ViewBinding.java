/*
 * Binds the fragment's view fields to views in the inflated layout and sends clicks on seven rows
 * to onViewClick, then undoes both in unbind. The constructor looks up each view by id and fails
 * at once if one is missing or has the wrong type. The clickable views are kept in fields so that
 * unbind can detach their listeners, and each binding can be unbound only once.
 */
package com.teltebex.lili.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

public class PersonalInfoRegisterFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, so null marks a binding that has already been
     * released.
     */
    private PersonalInfoRegisterFragment target;

    /**
     * Each clickable row is kept here only so unbind can remove its listener.
     */
    private View viewLayoutHead;
    private View viewLayoutCity;
    private View viewBack;
    private View viewLayoutPhone;
    private View viewLayoutName;
    private View viewLayoutSchool;
    private View viewLayoutCoachCheck;

    @UiThread
    public PersonalInfoRegisterFragment_ViewBinding(final PersonalInfoRegisterFragment target, View source) {
        this.target = target;

        View view;
        // Plain R is the imported class and supplies the title and back ids. Every other id is
        // qualified with the app's coach R class, matching the annotations in the fragment.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.mImgvPhoto = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.imgv_photo, "field 'mImgvPhoto'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvCity = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_city, "field 'mTvCity'", TextView.class);
        target.mDriveSchool = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_school, "field 'mDriveSchool'", TextView.class);
        target.mPhoneNumber = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.phone_number, "field 'mPhoneNumber'", TextView.class);
        target.mCoachLicenseVerificationStatus = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_coach_license_verification_status, "field 'mCoachLicenseVerificationStatus'", TextView.class);
        // The city row is both a bound field and a click target, so it is looked up once, cast to
        // LinearLayout and then given its listener.
        view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.layout_city, "field 'mLayoutCity' and method 'onViewClick'");
        target.mLayoutCity = Utils.castView(view, com.teltebex.lili.coach.R.id.layout_city, "field 'mLayoutCity'", LinearLayout.class);
        viewLayoutCity = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap opens only one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.ivCityArrow = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.iv_city_arrow, "field 'ivCityArrow'", ImageView.class);
        // The remaining rows get only a click listener and no field in the fragment.
        view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.layout_head, "method 'onViewClick'");
        this.viewLayoutHead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.layout_name, "method 'onViewClick'");
        this.viewLayoutName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.layout_phone, "method 'onViewClick'");
        this.viewLayoutPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.layout_school, "method 'onViewClick'");
        this.viewLayoutSchool = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.layout_coach_check, "method 'onViewClick'");
        this.viewLayoutCoachCheck = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // The back view uses the imported R class, like the title, and its click ends in dismiss()
        // in the fragment.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClick'");
        this.viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalInfoRegisterFragment target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The target is cleared first, so any later call fails at the null check above.
        this.target = null;
        // Clearing the fields means the fragment no longer holds these views after its layout is
        // released.
        target.title = null;
        target.mImgvPhoto = null;
        target.mTvName = null;
        target.mTvCity = null;
        target.mDriveSchool = null;
        target.mPhoneNumber = null;
        target.mCoachLicenseVerificationStatus = null;
        target.mLayoutCity = null;
        target.ivCityArrow = null;
        // Listeners are removed so the views no longer point back to the fragment through this
        // binding.
        this.viewLayoutCity.setOnClickListener(null);
        this.viewLayoutCity = null;
        this.viewLayoutHead.setOnClickListener(null);
        this.viewLayoutHead = null;
        this.viewLayoutName.setOnClickListener(null);
        this.viewLayoutName = null;
        this.viewLayoutPhone.setOnClickListener(null);
        this.viewLayoutPhone = null;
        this.viewLayoutSchool.setOnClickListener(null);
        this.viewLayoutSchool = null;
        this.viewLayoutCoachCheck.setOnClickListener(null);
        this.viewLayoutCoachCheck = null;
        this.viewBack.setOnClickListener(null);
        this.viewBack = null;
    }
}
