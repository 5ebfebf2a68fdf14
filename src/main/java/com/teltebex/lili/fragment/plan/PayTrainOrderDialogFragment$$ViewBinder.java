/*
 * Wires the payment dialog's views to its fields and sends two kinds of click to one handler. bind
 * looks up each view in the source by resource id, casts it to the field's type and stores it on
 * the target. The title and back ids come from the cn.udesk resource class and the rest from the
 * app's own. The pay button and the back view both get debouncing listeners that call onBackClick,
 * which tells them apart by id. unbind clears the view fields when the target is torn down.
 */
package com.teltebex.lili.fragment.plan;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;
import cn.udesk.R;

public class PayTrainOrderDialogFragment$$ViewBinder<T extends PayTrainOrderDialogFragment> implements ButterKnife.ViewBinder<T>
{

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source)
	{
		// findRequiredView throws when the id is not in the inflated layout, so every bound field
		// must exist there. The quoted text names the field in that error.
		target.mTvTitle = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTvTitle'"), R.id.title, "field 'mTvTitle'");
		target.tvOrderTimeleft = finder.castView((View) finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_order_timeleft, "field 'tvOrderTimeleft'"), com.teltebex.lili.coach.R.id.tv_order_timeleft, "field 'tvOrderTimeleft'");
		target.tvOrderTotal = finder.castView((View) finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_order_total, "field 'tvOrderTotal'"), com.teltebex.lili.coach.R.id.tv_order_total, "field 'tvOrderTotal'");
		target.tvOrderName = finder.castView((View) finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_order_name, "field 'tvOrderName'"), com.teltebex.lili.coach.R.id.tv_order_name, "field 'tvOrderName'");
		target.tvOrderDate = finder.castView((View) finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_order_date, "field 'tvOrderDate'"), com.teltebex.lili.coach.R.id.tv_order_date, "field 'tvOrderDate'");
		target.tvOrderCar = finder.castView((View) finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_order_car, "field 'tvOrderCar'"), com.teltebex.lili.coach.R.id.tv_order_car, "field 'tvOrderCar'");
		target.lineMid = (View) finder.findRequiredView(source, com.teltebex.lili.coach.R.id.line_mid, "field 'lineMid'");
		target.tvTips = finder.castView((View) finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_tips, "field 'tvTips'"), com.teltebex.lili.coach.R.id.tv_tips, "field 'tvTips'");
		target.tvPay = finder.castView((View) finder.findRequiredView(source, com.teltebex.lili.coach.R.id.tv_pay, "field 'tvPay'"), com.teltebex.lili.coach.R.id.tv_pay, "field 'tvPay'");
		View view;
		// The view is kept in a local because it is used twice: it is cast into btnPay and it is
		// given the click listener below.
		view = (View) finder.findRequiredView(source, com.teltebex.lili.coach.R.id.btn_pay, "field 'btnPay' and method 'onBackClick'");
		target.btnPay = finder.castView(view, com.teltebex.lili.coach.R.id.btn_pay, "field 'btnPay'");
		// DebouncingOnClickListener drops a click that comes too soon after the last one, which
		// helps keep a double tap from sending two pay requests.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onBackClick(v);
			}
		});
		target.mRecyclerViewTimes = finder.castView((View) finder.findRequiredView(source, com.teltebex.lili.coach.R.id.mRecyclerViewTimes, "field 'mRecyclerViewTimes'"), com.teltebex.lili.coach.R.id.mRecyclerViewTimes, "field 'mRecyclerViewTimes'");
		// The back view gets a listener but no field, so unbind has nothing to clear for it.
		view = (View) finder.findRequiredView(source, R.id.back, "method 'onBackClick'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onBackClick(v);
			}
		});
	}

	/**
	 * Only the fields are nulled; the click listeners set in bind stay on their views.
	 */
	@Override
	public void unbind(T target)
	{
		target.mTvTitle = null;
		target.tvOrderTimeleft = null;
		target.tvOrderTotal = null;
		target.tvOrderName = null;
		target.tvOrderDate = null;
		target.tvOrderCar = null;
		target.lineMid = null;
		target.tvTips = null;
		target.tvPay = null;
		target.btnPay = null;
		target.mRecyclerViewTimes = null;
	}
}
