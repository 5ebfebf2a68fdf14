/*
 * Binds OrderDistanceDialogFragment's title, distance row and map view from a source view, and
 * attaches debounced click handlers for the back and back-to-position buttons; unbind undoes all
 * of this and can run only once.
 */
package com.teltebex.lili.fragment.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.udesk.R;

import com.baidu.mapapi.map.MapView;

public class OrderDistanceDialogFragment_ViewBinding implements Unbinder {
	/**
	 * Held so unbind can clear the fragment's fields; null after unbind.
	 */
	private OrderDistanceDialogFragment target;

	/**
	 * Kept so unbind can detach the click listeners set below.
	 */
	private View viewBack;
	private View viewBackPos;

	@UiThread
	public OrderDistanceDialogFragment_ViewBinding(
			final OrderDistanceDialogFragment target, View source) {
		this.target = target;
		// Each required lookup throws if the view is missing or has another type, and the message
		// names the field.
		target.tv_title = Utils.findRequiredViewAsType(source, R.id.title,
				"field 'tv_title'", TextView.class);
		target.ll_distance = Utils.findRequiredViewAsType(source,
				com.teltebex.lili.coach.R.id.ll_distance, "field 'll_distance'", LinearLayout.class);
		target.mMapView = Utils.findRequiredViewAsType(source, com.teltebex.lili.coach.R.id.bmapView,
				"field 'mMapView'", MapView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.back,
				"method 'onBackBtnClicked'");
		viewBack = view;
		// DebouncingOnClickListener filters out rapid repeat clicks, so a double tap calls
		// onBackBtnClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBackBtnClicked();
			}
		});
		view = Utils.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_backpos,
				"method 'moveToMyLoccation'");
		viewBackPos = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.moveToMyLoccation();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		OrderDistanceDialogFragment target = this.target;
		// A second unbind throws, because target was cleared by the first.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_title = null;
		target.ll_distance = null;
		target.mMapView = null;

		viewBack.setOnClickListener(null);
		viewBack = null;
		viewBackPos.setOnClickListener(null);
		viewBackPos = null;
	}
}
