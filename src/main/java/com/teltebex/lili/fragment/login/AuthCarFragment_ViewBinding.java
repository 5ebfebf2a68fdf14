/*
 * Wires an AuthCarFragment to its inflated layout using Butter Knife's generated-binding pattern.
 * The constructor looks up each required view under source, stores typed references in eleven of
 * the fragment's fields, and routes clicks on nine views to the fragment's single onClick(View).
 * The clickable views are also kept in this object's own fields so that unbind can detach their
 * listeners later. The constructor must run first; unbind may then run exactly once, and it clears
 * both the fragment's fields and the listeners.
 */
package com.teltebex.lili.fragment.login;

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

public class AuthCarFragment_ViewBinding implements Unbinder {
	/**
	 * Set by the constructor and nulled by unbind; a null value marks the binding as already
	 * cleared.
	 */
	private AuthCarFragment target;

	/**
	 * Each of these holds a view that was given a click listener, so unbind can remove the
	 * listener without searching the layout again.
	 */
	private View rightButView;
	private View tvCarNoView;
	private View tvDriveTypeView;
	private View imgDrView;
	private View imgDrReView;
	private View imgCarView;
	private View btnNextView;
	private View backView;
	private View btnAddView;

	@UiThread
	public AuthCarFragment_ViewBinding(final AuthCarFragment target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws if the id is absent or the view has the wrong type, and
		// the quoted description goes into that error message. title and back resolve against the
		// imported R class; every other id resolves against the app's coach R class.
		target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
		// The view is fetched once and used for both the field and the listener, so a view that
		// serves both needs only a single lookup.
		view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.right_but, "field 'rightBut' and method 'onClick'");
		target.rightBut = Utils.castView(view, com.teltebex.lili.coach.R.id.right_but, "field 'rightBut'", TextView.class);
		rightButView = view;
		// All listeners forward to the same target.onClick, which tells the sources apart by view
		// id. DebouncingOnClickListener filters out rapid repeated clicks before doClick runs.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.layContent = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.lay_content, "field 'layContent'", LinearLayout.class);
		view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_car_no, "field 'tvCarNo' and method 'onClick'");
		target.tvCarNo = Utils.castView(view, com.teltebex.lili.coach.R.id.tv_car_no, "", TextView.class);
		tvCarNoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_drive_type, "field 'tvDriveType' and method 'onClick'");
		target.tvDriveType = Utils.castView(view, com.teltebex.lili.coach.R.id.tv_drive_type, "field 'tvDriveType'", TextView.class);
		tvDriveTypeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.img_dr, "field 'imgDr' and method 'onClick'");
		target.imgDr = Utils.castView(view, com.teltebex.lili.coach.R.id.img_dr, "field 'imgDr'", ImageView.class);
		imgDrView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.img_dr_re, "field 'imgDrRe' and method 'onClick'");
		target.imgDrRe = Utils.castView(view, com.teltebex.lili.coach.R.id.img_dr_re, "field 'imgDrRe'", ImageView.class);
		imgDrReView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.tvCarImgTitle = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_car_img_title, "field 'tvCarImgTitle'", TextView.class);
		view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.img_car, "field 'imgCar' and method 'onClick'");
		target.imgCar = Utils.castView(view, com.teltebex.lili.coach.R.id.img_car, "field 'imgCar'", ImageView.class);
		imgCarView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_next, "field 'btnNext' and method 'onClick'");
		target.btnNext = Utils.castView(view, com.teltebex.lili.coach.R.id.btn_next, "field 'btnNext'", TextView.class);
		btnNextView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// viewCarTips is kept as a plain View with no cast, so any view type with the id
		// tv_car_upload_text satisfies it.
		target.viewCarTips = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_car_upload_text, "field 'viewCarTips'");
		// back and btn_add are bound only for clicks, so the fragment gets no field for them and
		// only this binding holds the reference.
		view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_add, "method 'onClick'");
		btnAddView = view;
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
		AuthCarFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fragment's view fields stops it from holding views after unbind.
		target.title = null;
		target.rightBut = null;
		target.layContent = null;
		target.tvCarNo = null;
		target.tvDriveType = null;
		target.imgDr = null;
		target.imgDrRe = null;
		target.tvCarImgTitle = null;
		target.imgCar = null;
		target.btnNext = null;
		target.viewCarTips = null;

		// Each click listener is removed before its reference is dropped. Otherwise the view would
		// keep the listener, and through it the fragment.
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
		btnAddView.setOnClickListener(null);
		btnAddView = null;
	}
}
