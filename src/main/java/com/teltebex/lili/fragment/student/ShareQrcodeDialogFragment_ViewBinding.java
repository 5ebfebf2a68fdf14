/*
 * Connects ShareQrcodeDialogFragment to its inflated layout. The constructor looks up the four
 * display views and the five clickable views by id and routes each click to the fragment's
 * onClick, and unbind reverses both steps. Between construction and unbind the fragment's view
 * fields are set. After unbind they are null again and the clickable views no longer carry
 * listeners.
 */
package com.teltebex.lili.fragment.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class ShareQrcodeDialogFragment_ViewBinding implements Unbinder {
	private ShareQrcodeDialogFragment target;

	/**
	 * The clickable views are kept only so unbind can detach their listeners.
	 */
	private View viewBack;
	private View viewShareWeixin;
	private View viewShareWeixinMoments;
	private View viewShareQq;
	private View viewShareQzone;

	@UiThread
	public ShareQrcodeDialogFragment_ViewBinding(final ShareQrcodeDialogFragment target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws an exception naming the field when the id is missing from
		// the layout or the view has another type, so a mismatched layout fails at bind time
		// rather than later.
		target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
		target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
		target.tv_school = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tv_school'", TextView.class);
		target.iv_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'iv_qrcode'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
		viewBack = view;
		// The debouncing wrapper drops a click that arrives before the previous click has been
		// handled, so a quick double tap on a share button starts only one share.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.view_share_weixin, "method 'onClick'");
		viewShareWeixin = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.view_share_weixin_moments, "method 'onClick'");
		viewShareWeixinMoments = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.view_share_qq, "method 'onClick'");
		viewShareQq = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.view_share_qzone, "method 'onClick'");
		viewShareQzone = view;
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
		ShareQrcodeDialogFragment target = this.target;
		// Clearing target first makes a second unbind throw instead of running twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.iv_header = null;
		target.tv_name = null;
		target.tv_school = null;
		target.iv_qrcode = null;

		viewBack.setOnClickListener(null);
		viewBack = null;
		viewShareWeixin.setOnClickListener(null);
		viewShareWeixin = null;
		viewShareWeixinMoments.setOnClickListener(null);
		viewShareWeixinMoments = null;
		viewShareQq.setOnClickListener(null);
		viewShareQq = null;
		viewShareQzone.setOnClickListener(null);
		viewShareQzone = null;
	}
}
