/*
 * Binds the six views of one schedule row to a WechatClassFragment.MyViewHolder, failing if any is
 * missing from the row layout; unbind nulls them again once. The title id comes from cn.udesk.R,
 * the others from the coach R.
 */
package com.teltebex.lili.fragment.recruit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltebex.lili.coach.R;

public class WechatClassFragment$MyViewHolder_ViewBinding implements Unbinder {
  private WechatClassFragment.MyViewHolder target;

  @UiThread
  public WechatClassFragment$MyViewHolder_ViewBinding(WechatClassFragment.MyViewHolder target, View source) {
    // Kept so unbind knows which holder to clear; null afterwards.
    this.target = target;

    target.tvTimeStartTop = Utils.findRequiredViewAsType(source, R.id.tv_time_start_top, "field 'tvTimeStartTop'", TextView.class);
    // Unlike its neighbours, this id resolves through cn.udesk.R, which must match the id in
    // item_wechat_class.
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.udesk.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvTimeRange = Utils.findRequiredViewAsType(source, R.id.tv_time_range, "field 'tvTimeRange'", TextView.class);
    target.tvTrainFiled = Utils.findRequiredViewAsType(source, R.id.tv_train_filed, "field 'tvTrainFiled'", TextView.class);
    target.layoutStuInfo = Utils.findRequiredViewAsType(source, R.id.layout_stu_info, "field 'layoutStuInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WechatClassFragment.MyViewHolder target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTimeStartTop = null;
    target.tvTitle = null;
    target.tvState = null;
    target.tvTimeRange = null;
    target.tvTrainFiled = null;
    target.layoutStuInfo = null;
  }
}
