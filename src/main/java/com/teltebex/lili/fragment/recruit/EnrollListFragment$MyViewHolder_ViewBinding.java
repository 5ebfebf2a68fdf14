/*
 * Binding runs in the constructor, which assigns the holder's seven view fields. unbind nulls
 * those same fields and may be called only once. No click listeners are set here, because the
 * adapter sets btnCall's listener on each bind.
 */
package com.teltebex.lili.fragment.recruit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

/**
 * Fills MyViewHolder's view fields from the row passed to ButterKnife.bind. Every id here comes
 * from com.teltebex.lili.coach.R.
 */
public class EnrollListFragment$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second call is detected.
   */
  private EnrollListFragment.MyViewHolder target;

  @UiThread
  public EnrollListFragment$MyViewHolder_ViewBinding(EnrollListFragment.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row; the AsType calls also check the view's
    // class, so btnCall must be an ImageView in the layout.
    target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPayState = Utils.findRequiredViewAsType(source, R.id.tv_pay_state, "field 'tvPayState'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.btnCall = Utils.findRequiredViewAsType(source, R.id.btn_call, "field 'btnCall'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnrollListFragment.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatus = null;
    target.tvName = null;
    target.tvPayState = null;
    target.tvPhone = null;
    target.tvInfo = null;
    target.tvTime = null;
    target.btnCall = null;
  }
}
