/*
 * Connects StuDetailDialogFragment to its inflated layout. The constructor finds the eight text
 * views used by bindStudent and the five clickable views, and routes every click to the fragment's
 * onClick, which dispatches on the view id. unbind clears the fragment's view fields and detaches
 * the listeners, and may be called only once per binding.
 */
package com.teltebex.lili.fragment.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class StuDetailDialogFragment_ViewBinding implements Unbinder {
	private StuDetailDialogFragment target;

	/**
	 * Kept only so unbind can remove their click listeners.
	 */
	private View viewClassRecord;
	private View viewBack;
	private View viewRightImgv;
	private View viewLayPhone;
	private View viewLayMsg;

	@UiThread
	public StuDetailDialogFragment_ViewBinding(final StuDetailDialogFragment target, View source) {
		this.target = target;

		View view;
		// A missing id or a view of another type makes this throw at bind time, with the field
		// named in the message.
		target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
		target.tv_header = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tv_header'", TextView.class);
		target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
		target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
		target.tv_drive_type = Utils.findRequiredViewAsType(source, R.id.tv_drive_type, "field 'tv_drive_type'", TextView.class);
		target.tv_group = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tv_group'", TextView.class);
		target.tv_class_times = Utils.findRequiredViewAsType(source, R.id.tv_class_times, "field 'tv_class_times'", TextView.class);
		target.tv_wechat_state = Utils.findRequiredViewAsType(source, R.id.tv_wechat_state, "field 'tv_wechat_state'", TextView.class);
		view = Utils.findRequiredView(source, R.id.view_class_record, "method 'onClick'");
		viewClassRecord = view;
		// The debouncing wrapper ignores a second click posted before the first is handled, so a
		// quick double tap does not open two class-record dialogs or start two calls.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
		viewBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.right_imgv, "method 'onClick'");
		viewRightImgv = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.lay_phone, "method 'onClick'");
		viewLayPhone = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.lay_msg, "method 'onClick'");
		viewLayMsg = view;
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
		StuDetailDialogFragment target = this.target;
		// A second call finds target already null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields drops the fragment's references to the old view tree. bindStudent
		// would fail on these fields after this point.
		target.tv_name = null;
		target.tv_header = null;
		target.tv_phone = null;
		target.tv_remark = null;
		target.tv_drive_type = null;
		target.tv_group = null;
		target.tv_class_times = null;
		target.tv_wechat_state = null;

		viewClassRecord.setOnClickListener(null);
		viewClassRecord = null;
		viewBack.setOnClickListener(null);
		viewBack = null;
		viewRightImgv.setOnClickListener(null);
		viewRightImgv = null;
		viewLayPhone.setOnClickListener(null);
		viewLayPhone = null;
		viewLayMsg.setOnClickListener(null);
		viewLayMsg = null;
	}
}
