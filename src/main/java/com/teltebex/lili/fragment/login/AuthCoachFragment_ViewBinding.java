/*
 * Wires an AuthCoachFragment to its inflated layout. The constructor finds each required view,
 * assigns eight of the fragment's fields, and gives six views a debounced listener that forwards
 * to the fragment's onClick(View). cbCheck receives a field but no listener here, because its
 * clicks and span are configured in the fragment's initView. unbind, which may run only once,
 * clears the fields and removes every listener.
 */
package com.teltebex.lili.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

public class AuthCoachFragment_ViewBinding implements Unbinder {
	/**
	 * Nulled by unbind; a null value makes a second unbind throw.
	 */
	private AuthCoachFragment target;

	/**
	 * These are the six views that carry listeners, kept so that unbind can detach them.
	 */
	private View rightButView;
	private View imgDrView;
	private View imgDrReView;
	private View btnNextView;
	private View backView;
	private View llSelectCityView;

	@UiThread
	public AuthCoachFragment_ViewBinding(final AuthCoachFragment target, View source) {
		this.target = target;

		View view;
		// Each lookup throws if the id is missing or has the wrong type, so a layout without one
		// of these views fails at bind time rather than later.
		target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
		view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.right_but, "field 'rightBut' and method 'onClick'");
		target.rightBut = Utils.castView(view, com.teltebex.lili.coach.R.id.right_but, "field 'rightBut'", TextView.class);
		rightButView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.layContent = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.lay_content, "field 'layContent'", LinearLayout.class);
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
		view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_next, "field 'btnNext' and method 'onClick'");
		target.btnNext = Utils.castView(view, com.teltebex.lili.coach.R.id.btn_next, "field 'btnNext'", TextView.class);
		btnNextView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.tv_city = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.tv_city, "field 'tv_city'", TextView.class);
		target.cbCheck = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.cb_check, "field 'cbCheck'", CheckBox.class);
		// back and ll_select_city are bound only for clicks and get no fragment field. title and
		// back resolve against the imported R class, and the others resolve against the coach R
		// class.
		view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.ll_select_city, "method 'onClick'");
		llSelectCityView = view;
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
		// The local copy lets this.target be nulled first, so a repeated call hits the exception
		// at once.
		AuthCoachFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.title = null;
		target.rightBut = null;
		target.layContent = null;
		target.imgDr = null;
		target.imgDrRe = null;
		target.btnNext = null;
		target.tv_city = null;
		target.cbCheck = null;

		// Each listener is cleared before its view reference is dropped, so the views no longer
		// point back to the fragment.
		rightButView.setOnClickListener(null);
		rightButView = null;
		imgDrView.setOnClickListener(null);
		imgDrView = null;
		imgDrReView.setOnClickListener(null);
		imgDrReView = null;
		btnNextView.setOnClickListener(null);
		btnNextView = null;
		backView.setOnClickListener(null);
		backView = null;
		llSelectCityView.setOnClickListener(null);
		llSelectCityView = null;
	}
}
