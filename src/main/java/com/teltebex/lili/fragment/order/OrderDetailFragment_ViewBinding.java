/*
 * Connects OrderDetailFragment's annotated fields and its back-button handler to views in an
 * inflated layout. The constructor looks up every view by id in source and assigns it to the
 * target's fields; a required view that is absent makes ButterKnife throw with the named field in
 * the message. unbind reverses this by nulling the same fields and removing the click listener. It
 * may be called only once per binding.
 */
package com.teltebex.lili.fragment.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class OrderDetailFragment_ViewBinding implements Unbinder {
  private OrderDetailFragment target;

  /**
   * Kept so that unbind can detach the click listener from the back view.
   */
  private View backButtonView;

  @UiThread
  public OrderDetailFragment_ViewBinding(final OrderDetailFragment target, View source) {
    this.target = target;

    View view;
    target.layoutMore = Utils.findRequiredView(source, R.id.layout_more, "field 'layoutMore'");
    target.layoutCourseTime = Utils.findRequiredView(source, R.id.lay_course_time, "field 'layoutCourseTime'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.mLvStudent = Utils.findRequiredViewAsType(source, R.id.lv_student, "field 'mLvStudent'", ListView.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvOrderPrice'", TextView.class);
    target.tvOrderPlace = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'tvOrderPlace'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.vLine1 = Utils.findRequiredView(source, R.id.line1, "field 'vLine1'");
    target.vLine2 = Utils.findRequiredView(source, R.id.line2, "field 'vLine2'");
    target.tvCourseCount = Utils.findRequiredViewAsType(source, R.id.tv_course_count, "field 'tvCourseCount'", TextView.class);
    target.tvCar = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'tvCar'", TextView.class);
    target.tvCarNum = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tvCarNum'", TextView.class);
    target.tvPriceTrans = Utils.findRequiredViewAsType(source, R.id.tv_price_trans, "field 'tvPriceTrans'", TextView.class);
    target.tvPriceTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvPriceTotal'", TextView.class);
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
    target.tvOrderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'tvOrderState'", TextView.class);
    // The back view is looked up only to attach the click handler; it is not stored on the target.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    backButtonView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one is
    // dispatched, so a double tap calls onBackClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailFragment target = this.target;
    // A second unbind finds target already null and throws, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field that the constructor assigned, so the fragment holds no views after
    // unbind.
    target.layoutMore = null;
    target.layoutCourseTime = null;
    target.mTvTitle = null;
    target.mLvStudent = null;
    target.tvOrderPrice = null;
    target.tvOrderPlace = null;
    target.tvSubject = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.vLine1 = null;
    target.vLine2 = null;
    target.tvCourseCount = null;
    target.tvCar = null;
    target.tvCarNum = null;
    target.tvPriceTrans = null;
    target.tvPriceTotal = null;
    target.tvPayTime = null;
    target.tvOrderState = null;

    // Removes the listener, so a click arriving after unbind cannot reach the released fragment.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
