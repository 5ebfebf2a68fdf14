/*
 * Connects CoachObeyOrderFragment to its inflated layout. The constructor looks up each required
 * view under source, casts it and stores it in the fragment's field, then wires five clickable
 * views to the fragment's onClick. Because every view is required, a layout without one of these
 * ids fails at construction, and the description string names the field or method. The clickable
 * views are also kept here so unbind can detach their listeners. unbind may run once; a second
 * call throws IllegalStateException.
 */
package com.teltebex.lili.fragment.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class CoachObeyOrderFragment_ViewBinding implements Unbinder {
	/**
	 * Cleared by unbind, where its null value marks the bindings as already released.
	 */
	private CoachObeyOrderFragment target;
	/**
	 * These five views are held only so unbind can remove their click listeners.
	 */
	private View layoutTopView;
	private View carBackView;
	private View layoutSubjectView;
	private View layoutAcceptDistantView;
	private View backView;

	@UiThread
	public CoachObeyOrderFragment_ViewBinding(final CoachObeyOrderFragment target, View source) {
		this.target = target;
		target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
		target.tvClassMoney = Utils.findRequiredViewAsType(source, R.id.tv_class_money, "field 'tvClassMoney'", TextView.class);
		target.tvRewardMoney = Utils.findRequiredViewAsType(source, R.id.tv_class_reward, "field 'tvRewardMoney'", TextView.class);
		target.rbScoreOrg = Utils.findRequiredViewAsType(source, R.id.rb_score_org, "field 'rbScoreOrg'", RatingBar.class);
		target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
		target.tvCarNum = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tvCarNum'", TextView.class);
		// One local is reused for each clickable view in turn.
		View view;
		view = Utils.findRequiredView(source, R.id.layout_top, "field 'layoutTop' and method 'onClick'");
		target.layoutTop = Utils.castView(view, R.id.layout_top, "field 'layoutTop'", RelativeLayout.class);
		layoutTopView = view;
		// DebouncingOnClickListener ignores a click that arrives before the previous one is
		// handled, across all its listeners, so a quick double tap reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
		target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
		view = Utils.findRequiredView(source, R.id.btn_carback, "field 'mBtnCarBack' and method 'onClick'");
		target.mBtnCarBack = Utils.castView(view, R.id.btn_carback, "field 'mBtnCarBack'", Button.class);
		carBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		// layout_subject, layout_accept_distant and back have no field; they are looked up only to
		// forward clicks.
		view = Utils.findRequiredView(source, R.id.layout_subject, "method 'onClick'");
		layoutSubjectView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_accept_distant, "method 'onClick'");
		layoutAcceptDistantView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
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
		CoachObeyOrderFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Nulling target before the clearing below makes a repeated unbind hit the throw above.
		this.target = null;

		target.mTvStatus = null;
		target.mTvTitle = null;
		target.tv_money = null;
		target.tvClassMoney = null;
		target.tvRewardMoney = null;
		target.rbScoreOrg = null;
		target.tvScore = null;
		target.tvCarNum = null;
		target.layoutTop = null;
		target.tvSubject = null;
		target.tvDistance = null;
		target.mBtnCarBack = null;

		// Removing each listener drops the listener's reference to the fragment, and the stored
		// view is released after it.
		layoutTopView.setOnClickListener(null);
		layoutTopView = null;
		carBackView.setOnClickListener(null);
		carBackView = null;
		layoutSubjectView.setOnClickListener(null);
		layoutSubjectView = null;
		layoutAcceptDistantView.setOnClickListener(null);
		layoutAcceptDistantView = null;
		backView.setOnClickListener(null);
		backView = null;
	}
}
